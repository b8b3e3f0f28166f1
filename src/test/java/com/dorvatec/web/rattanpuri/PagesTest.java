package com.dorvatec.web.rattanpuri;

import static org.junit.Assert.assertEquals;
import static com.dorvatec.web.rattanpuri.Support.open;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void aboutUsShowsTheIntroduction() {
        LayoutIntroduction about = open(LayoutIntroduction.class);
        TextView text = about.findViewById(R.id.introduction);
        assertEquals(about.getString(R.string.introduction), text.getText().toString());
    }

    @Test
    public void galleryShowsThePageOfItsLink() {
        String link = "https://www.site-one.example/admin/loadalbums_new.php?id=4";
        Gallery_view gallery = open(Gallery_view.class, "Link", link);
        WebView page = gallery.findViewById(R.id.webview_gallery);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
    }
}
