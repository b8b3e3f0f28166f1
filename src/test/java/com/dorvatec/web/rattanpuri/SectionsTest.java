package com.dorvatec.web.rattanpuri;

import static com.dorvatec.web.rattanpuri.Support.open;
import static com.dorvatec.web.rattanpuri.Support.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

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
    public void aCategoryListsItsEntriesPlaysAndStopsOneAndDownloadsIt() throws Exception {
        String link = "http://media.temple-site.example/media/morning-aarti.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(60000, 0));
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

    @Test
    public void anEmptyCategorySaysSo() {
        open(ListDisplay.class, "Link", "https://www.temple-site.example/category/12", "CategoryName", "Empty");
        until(() -> "No Data Uploaded In This Category".equals(ShadowToast.getTextOfLatestToast()));
    }
}
