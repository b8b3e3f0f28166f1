/*
 * Checks the splash_screen launch sequence: on creation it starts mainService and plays the raw
 * sound, the logo fades from transparent to opaque, and HomeNew opens only at the twelve-second
 * mark. A second test shows that leaving the screen early cancels that pending switch.
 */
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

    /**
     * Registers the sound's resource URI with the shadow player before creation, then builds the
     * activity only up to started so each test decides when resume happens.
     */
    static ActivityController<splash_screen> launch() {
        // A device decodes the sound itself; Robolectric's player needs it registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dorvatec.web.rattanpuri/" + R.raw.mu),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Stopping at start lets the first test read the logo's alpha before resume.
        return Robolectric.buildActivity(splash_screen.class).create().start();
    }

    @Test
    public void splashStartsTheServicePlaysSoundAnimatesLogoAndOpensHomeAfterTwelveSeconds() {
        ActivityController<splash_screen> launch = launch();
        splash_screen splash = launch.get();

        assertEquals(mainService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertEquals(R.raw.mu, shadowOf(splash.mp).getSourceResId());
        assertTrue(splash.mp.isPlaying());
        // The fade-in starts the logo transparent and ends it opaque.
        ImageView logo = splash.findViewById(R.id.imageView1);
        assertEquals(0f, logo.getAlpha(), 0f);
        launch.resume();
        // Eleven seconds lets the fade finish but falls short of the twelve-second switch, so no
        // activity has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1f, logo.getAlpha(), 0f);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // One more second reaches twelve, and HomeNew starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeNew.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashScreenEarlyOpensNoHomeLater() {
        ActivityController<splash_screen> launch = launch().resume();
        // Five seconds in, the switch is still pending when the screen is paused, stopped and
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // onPause finishes the screen, and Android then destroys it.
        launch.pause().stop().destroy();
        // Idling well past the original deadline shows the pending switch never fires after
        // destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(launch.get()).getNextStartedActivity());
    }
}
