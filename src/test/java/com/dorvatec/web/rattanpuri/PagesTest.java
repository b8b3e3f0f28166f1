/*
 * Checks the single-page screens: each must load the URL from its Link extra into its WebView, and
 * some must also set a title, handle image links themselves, block navigation or show video
 * fullscreen. The contact tests fill ContactActivity's fields directly through fill, click its
 * email or text button, and check either the intent inside the chooser or the error markers.
 */
package com.dorvatec.web.rattanpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dorvatec.web.rattanpuri.Support.open;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void aboutUsShowsTheIntroduction() {
        LayoutIntroduction about = open(LayoutIntroduction.class);
        TextView text = about.findViewById(R.id.introduction);
        // The TextView must show the introduction string resource itself.
        assertEquals(about.getString(R.string.introduction), text.getText().toString());
    }

    @Test
    public void galleryShowsThePageOfItsLink() {
        String link = "https://www.site-one.example/admin/loadalbums_new.php?id=4";
        Gallery_view gallery = open(Gallery_view.class, "Link", link);
        WebView page = gallery.findViewById(R.id.webview_gallery);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pdfViewerLoadsTheViewerWithItsLink() {
        PDFViewer viewer = open(PDFViewer.class, "Link", "https://www.site-one.example/books/gita.pdf");
        WebView page = viewer.findViewById(R.id.webview_PDF);
        // PDFViewer does not load the PDF itself; it passes the link as the url parameter of a
        // hosted viewer page.
        assertEquals("https://docs.google.com/viewer?embedded=true&url=https://www.site-one.example/books/gita.pdf",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void quizPageAndTempleLoadTheirLinkUnderTheirTitleAndStopImageLinks() {
        QuizMaster quiz = open(QuizMaster.class, "Link", "https://temple-site.example/android/quiz.php");
        WebView quizPage = quiz.findViewById(R.id.webview_quizMaster);
        // The action bar reads Quiz even though no Title extra is passed.
        assertEquals("Quiz", quiz.getSupportActionBar().getTitle());
        assertEquals("https://temple-site.example/android/quiz.php", shadowOf(quizPage).getLastLoadedUrl());
        // An image link is consumed and starts a download, shown by the toast; other links return
        // false and load in the page.
        assertTrue(shadowOf(quizPage).getWebViewClient().shouldOverrideUrlLoading(quizPage, "https://temple-site.example/q1.jpg"));
        assertEquals("Downloading Start.......", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(quizPage).getWebViewClient().shouldOverrideUrlLoading(quizPage, "https://temple-site.example/q2.php"));
        Support.startTwiceAndFinish(quizPage);

        Temple temple = open(Temple.class, "Link", "https://temple-site.example/android/viewTemple.php", "Title", "Temple Address");
        WebView templePage = temple.findViewById(R.id.webview_temple);
        assertEquals("Temple Address", temple.getSupportActionBar().getTitle());
        assertEquals("https://temple-site.example/android/viewTemple.php", shadowOf(templePage).getLastLoadedUrl());
        // Reset so the toast check below sees Temple's own toast, not the one left by the quiz
        // page.
        ShadowToast.reset();
        assertTrue(shadowOf(templePage).getWebViewClient().shouldOverrideUrlLoading(templePage, "https://temple-site.example/t.jpg"));
        assertEquals("Downloading Start.......", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(templePage).getWebViewClient().shouldOverrideUrlLoading(templePage, "https://temple-site.example/t.php"));
        Support.startTwiceAndFinish(templePage);
        // No ad network answers here, so the ad container is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, temple.findViewById(R.id.linearlayout_temple).getVisibility());
    }

    @Test
    public void videosBlockNavigationAndShowFullscreenVideo() {
        Youtube videos = open(Youtube.class, "Link", "https://www.site-one.example/admin/loadyoutube_frame.php?id=71");
        WebView page = videos.findViewById(R.id.webview_youtube);
        assertEquals("https://www.site-one.example/admin/loadyoutube_frame.php?id=71", shadowOf(page).getLastLoadedUrl());
        // Youtube returns true for the link tried here, so the page does not navigate away.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.site-one.example/other.php"));

        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        ViewGroup decor = (ViewGroup) videos.getWindow().getDecorView();
        View video = new View(videos);
        boolean[] hidden = {false};
        // Showing a custom view attaches it to the window's decor view and changes the system UI
        // flags; the callback passed here records whether hiding calls it.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(decor, video.getParent());
        assertEquals(3846, decor.getSystemUiVisibility());
        // Hiding must detach the view from the decor and call the callback.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);

        YoutubePlayer player = open(YoutubePlayer.class, "Link", "https://temple-site.example/android/youtube.php");
        WebView playerPage = player.findViewById(R.id.webview_you);
        assertEquals("https://temple-site.example/android/youtube.php", shadowOf(playerPage).getLastLoadedUrl());
        // YoutubePlayer, unlike Youtube, lets the link load in the page.
        assertFalse(shadowOf(playerPage).getWebViewClient().shouldOverrideUrlLoading(playerPage, "https://temple-site.example/next.php"));
    }

    @Test
    public void contactSendsNameNumberAndMessageByMailOrText() {
        ContactActivity contact = open(ContactActivity.class);
        fill(contact, "Asha", "9800000000", "Please call");
        // Clicking runs the button's listener as a tap would; the mail body has no space before
        // Phone Number but one before Message.
        contact.email.performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Name :- Asha\nPhone Number :- 9800000000\n Message :- Please call", mail.getStringExtra(Intent.EXTRA_TEXT));

        contact = open(ContactActivity.class);
        fill(contact, "Asha", "9800000000", "Please call");
        contact.text.performClick();
        // The text body starts with a fixed heading line and has a space before Phone Number, so
        // only its end is compared.
        Intent text = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, text.getAction());
        assertTrue(text.getStringExtra("sms_body").endsWith("Name :- Asha\n Phone Number :- 9800000000\n Message :- Please call"));
        // Sending finishes the form.
        assertTrue(contact.isFinishing());
    }

    @Test
    public void contactMarksEveryFieldWhenOneIsEmptyAndSendsNothing() {
        ContactActivity contact = open(ContactActivity.class);
        // Only the number is empty, yet all three fields get the error and no activity starts.
        fill(contact, "Asha", "", "Please call");
        contact.email.performClick();
        assertEquals("Field Required", contact.name.getError().toString());
        assertEquals("Field Required", contact.number.getError().toString());
        assertEquals("Field Required", contact.message.getError().toString());
        assertNull(shadowOf(contact).getNextStartedActivity());
    }

    /**
     * Sets the three EditTexts directly; the click handlers read them as strings, so an empty
     * string here counts as a missing field.
     */
    static void fill(ContactActivity contact, String name, String number, String message) {
        contact.name.setText(name);
        contact.number.setText(number);
        contact.message.setText(message);
    }
}
