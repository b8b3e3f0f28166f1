package com.dorvatec.web.rattanpuri;

import static com.dorvatec.web.rattanpuri.Support.open;
import static com.dorvatec.web.rattanpuri.Support.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    static final String MORNING = "http://media.temple-site.example/media/morning-aarti.wav";

    static View row(Activity screen, int position) {
        return Support.row(screen.findViewById(R.id.listView1), position);
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void aSectionListsItsCategoriesAndARowOpensItsViewerWithItsLink() {
        CategoryActivity holyBooks = open(CategoryActivity.class, "id", "6", "text", "Holy Books");
        assertEquals("Holy Book Part Two", title(row(holyBooks, 0)));
        assertEquals("Holy Book Part One", title(row(holyBooks, 1)));
        row(holyBooks, 0).findViewById(R.id.button1).performClick();
        Intent started = shadowOf(holyBooks).getNextStartedActivity();
        assertEquals(Books.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.site-one.example/admin/loadholybooks.php?id=62", started.getStringExtra("Link"));

        CategoryActivity gallery = open(CategoryActivity.class, "id", "3", "text", "Gallery");
        View first = row(gallery, 0);
        assertEquals("Aarti Photos", title(first));
        first.findViewById(R.id.button1).performClick();
        started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery_view.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.site-one.example/admin/loadalbums_new.php?id=32", started.getStringExtra("Link"));
    }

    @Test
    public void theNoDataFoundRowOfAnEmptySectionOpensNothing() {
        CategoryActivity audio = open(CategoryActivity.class, "id", "1", "text", "Audio");
        View only = row(audio, 0);
        assertEquals("No Data Found", title(only));
        only.findViewById(R.id.button1).performClick();
        assertNull(shadowOf(audio).getNextStartedActivity());
    }

    @Test
    public void aCategoryWithoutItsLinkEndsTheListWithoutBreakingIt() throws Exception {
        Support.withData("category|1|Aarti Songs|https://www.temple-site.example/category/11\ncategory|1|Unlinked|\n", () -> {
            CategoryActivity audio = open(CategoryActivity.class, "id", "1", "text", "Audio");
            assertEquals("Aarti Songs", title(row(audio, 0)));
            assertEquals(1, ((ListView) audio.findViewById(R.id.listView1)).getAdapter().getCount());
        });
    }

    @Test
    public void aCategoryListsItsEntriesPlaysAndStopsOneAndDownloadsIt() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MORNING), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ListDisplay entries = open(ListDisplay.class, "Link", "https://www.temple-site.example/category/11", "CategoryName", "Aarti");
        assertEquals("Aarti", ((TextView) entries.findViewById(R.id.textView1)).getText().toString());
        View row = row(entries, 0);
        assertEquals("Morning Aarti", title(row));
        assertEquals("Evening Bhajan", title(row(entries, 1)));

        ImageButton play = row.findViewById(R.id.imageButton1);
        play.performClick();
        until(() -> entries.mp.isPlaying());
        assertEquals(R.drawable.stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(Color.argb(180, 225, 225, 225), ((ColorDrawable) row.getBackground()).getColor());
        play.performClick();
        assertFalse(entries.state);
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(Color.argb(180, 255, 255, 255), ((ColorDrawable) row.getBackground()).getColor());

        row.findViewById(R.id.imageButton3).performClick();
        until(() -> "Your Song Is Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "RattanpuriApp/ListDisplay/morning-aarti.wav");
        File served = new File(new File(System.getProperty("temple.data")).getParentFile(), "media/morning-aarti.wav");
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));
    }

    /** Waits for the song to play; from then on its player, like a device's, throws when used after release. */
    static void playingAsOnADevice(ListDisplay entries) {
        until(() -> entries.mp.isPlaying());
        shadowOf(entries.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    @Test
    public void aSongThatEndedOrWasStoppedByLeavingPlaysAgain() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MORNING), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<ListDisplay> screen = Support.start(ListDisplay.class, "Link", "https://www.temple-site.example/category/11", "CategoryName", "Aarti");
        ListDisplay entries = screen.get();
        ImageButton play = row(entries, 0).findViewById(R.id.imageButton1);
        play.performClick();
        playingAsOnADevice(entries);
        shadowOf(entries.mp).invokeCompletionListener();
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        screen.pause().resume();

        play.performClick();
        playingAsOnADevice(entries);
        screen.pause().resume();
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        until(() -> entries.mp.isPlaying());
    }

    @Test
    public void aVideoRowOrAFailedPlayOrDownloadLeavesTheRowsPlayable() throws Exception {
        String media = "http://media.temple-site.example/media/";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MORNING), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(media + "lost.wav"), new IOException("unreachable"));
        File broken = new File(Environment.getExternalStorageDirectory(), "RattanpuriApp/ListDisplay/broken.wav");
        broken.getParentFile().mkdirs();
        assertTrue(broken.createNewFile());
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("corrupt"));
        Support.withData("entry|13|Aarti Video|" + media + "aarti.mp4\nentry|13|Lost|" + media + "lost.wav\n"
                + "entry|13|Broken|" + media + "broken.wav\nentry|13|Morning Aarti|" + MORNING + "\n", () -> {
            ListDisplay entries = open(ListDisplay.class, "Link", "https://www.temple-site.example/category/13", "CategoryName", "Mixed");
            row(entries, 0).findViewById(R.id.imageButton1).performClick();
            assertEquals(Event.class.getName(), shadowOf(entries).getNextStartedActivity().getComponent().getClassName());
            assertFalse(entries.state);

            ImageButton lost = row(entries, 1).findViewById(R.id.imageButton1);
            lost.performClick();
            until(() -> "Check Your Internet Connection....".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(entries.state);
            assertEquals(R.drawable.play, shadowOf(lost.getDrawable()).getCreatedFromResId());
            row(entries, 2).findViewById(R.id.imageButton1).performClick();
            until(() -> "There's Some Error With File".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(entries.state);

            row(entries, 1).findViewById(R.id.imageButton3).performClick();
            until(() -> "There Was Some Error In Downloading The File......".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(new File(broken.getParentFile(), "lost.wav").exists());
            row(entries, 3).findViewById(R.id.imageButton1).performClick();
            until(() -> entries.mp.isPlaying());
        });
    }

    @Test
    public void anEmptyCategorySaysSo() {
        open(ListDisplay.class, "Link", "https://www.temple-site.example/category/12", "CategoryName", "Empty");
        until(() -> "No Data Uploaded In This Category".equals(ShadowToast.getTextOfLatestToast()));
    }
}
