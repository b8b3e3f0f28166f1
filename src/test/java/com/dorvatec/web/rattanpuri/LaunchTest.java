package com.dorvatec.web.rattanpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashStartsTheServicePlaysSoundAnimatesLogoAndOpensHomeAfterTwelveSeconds() {
        // A device decodes the sound itself; Robolectric's player needs it registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dorvatec.web.rattanpuri/" + R.raw.mu),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
        ActivityController<splash_screen> launch = Robolectric.buildActivity(splash_screen.class).create().start();
        splash_screen splash = launch.get();

        assertEquals(mainService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertEquals(R.raw.mu, shadowOf(splash.mp).getSourceResId());
        assertTrue(splash.mp.isPlaying());
        // The fade-in starts the logo transparent and ends it opaque.
        ImageView logo = splash.findViewById(R.id.imageView1);
        assertEquals(0f, logo.getAlpha(), 0f);
        launch.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1f, logo.getAlpha(), 0f);
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeNew.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
