/*
 * Checks, under Robolectric, how the Audio and Books web screens handle taps on file links. Their
 * WebViewClient lets ordinary pages load inside the view but claims media and PDF links, queues
 * them with DownloadManager into the public Downloads folder, and offers a share prompt or a
 * preview. The helpers read a screen's client, the download service and the expected destination
 * file, and share presses the prompt's positive button and unwraps the intent the chooser carried.
 * Each test grants or withholds the storage permission first, because without it no request is
 * queued and an alert appears instead.
 */
package com.dorvatec.web.rattanpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * The last path segment, aarti.mp3, is the file name the tests expect in Downloads, so
     * changing it changes every destination and share assertion below.
     */
    static final String SONG = "https://portal.example/audio/aarti.mp3";

    /**
     * Runs before each test so that public directories resolve under the external storage root;
     * inDownloads and the screens then agree on where Downloads is, and destination URIs compare
     * equal.
     */
    @Before
    public void publicFoldersLieInExternalStorageAsOnADevice() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * Returns the client the screen installed on the page, so a test can call
     * shouldOverrideUrlLoading as a link tap would; true means the screen handled the URL itself
     * and the WebView does not load it.
     */
    static WebViewClient client(WebView page) {
        return shadowOf(page).getWebViewClient();
    }

    static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Expected target for a file name; Uri.fromFile of this file is compared with a request's
     * destination.
     */
    static File inDownloads(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    /** Presses the share button of the latest dialog and returns the shared intent. */
    static Intent share(android.app.Activity screen) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do want to share this?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, so the chooser start is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity is a chooser, and the share intent itself travels nested in its
        // EXTRA_INTENT.
        return shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void audioDownloadsASongAndOffersToShareIt() throws Exception {
        // Granting write permission is what lets a tap queue a download; the permission test below
        // omits it and expects an alert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Audio audio = Support.open(Audio.class, "Link", "https://portal.example/android/audio.php");
        WebView page = audio.findViewById(R.id.webview_audio);
        assertEquals("https://portal.example/android/audio.php", shadowOf(page).getLastLoadedUrl());
        // An ordinary page link returns false, so the WebView keeps navigating within itself.
        assertFalse(client(page).shouldOverrideUrlLoading(page, "https://portal.example/android/next.php"));

        // A media link returns true and queues exactly one request, whose destination is Downloads
        // plus the URL's last segment, here aarti.mp3.
        assertTrue(client(page).shouldOverrideUrlLoading(page, SONG));
        ShadowDownloadManager manager = shadowOf(downloads());
        assertEquals(1, manager.getRequestCount());
        assertEquals(Uri.parse(SONG), shadowOf(manager.getRequest(0)).getUri());
        assertEquals(Uri.fromFile(inDownloads("aarti.mp3")), shadowOf(manager.getRequest(0)).getDestination());
        assertEquals("Downloading Start.......", ShadowToast.getTextOfLatestToast());
        // The share prompt waits until the download is complete.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Creates the file that the completion handling is expected to share; the request alone
        // does not put it on disk here.
        File song = inDownloads("aarti.mp3");
        song.getParentFile().mkdirs();
        assertTrue(song.createNewFile());
        // Simulates the system's completion broadcast for the queued download; idling then lets
        // the screen's receiver run and show the share prompt.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        Uri shared = share(audio).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI under the provider authority checked next, not a file
        // URI, though its path still ends with the file name.
        assertEquals("content", shared.getScheme());
        assertEquals("com.example.audioapp.provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/aarti.mp3"));

        // A file that is there already is offered at once, with no new download.
        assertTrue(inDownloads("bhajan.wav").createNewFile());
        // Because bhajan.wav already exists, the tap is consumed, the request count stays at one
        // and the share prompt appears straight away.
        assertTrue(client(page).shouldOverrideUrlLoading(page, "https://portal.example/audio/bhajan.wav"));
        assertEquals(1, manager.getRequestCount());
        assertTrue(((Uri) share(audio).getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/bhajan.wav"));

        // A file that would land outside Downloads is stopped.
        ShadowAlertDialog.reset();
        // The percent-encoded name would resolve outside Downloads, so the tap is consumed with no
        // request and no dialog; the reset just before makes the null check see only dialogs from
        // this tap.
        assertTrue(client(page).shouldOverrideUrlLoading(page, "https://portal.example/audio/%2E%2E%2Fescape.mp3"));
        assertEquals(1, manager.getRequestCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void audioWithoutStoragePermissionShowsTheAlert() {
        Audio audio = Support.open(Audio.class, "Link", "https://portal.example/android/audio.php");
        WebView page = audio.findViewById(R.id.webview_audio);
        // Without the granted permission the tap is still consumed, but nothing is queued and a
        // dialog titled Alert is shown.
        assertTrue(client(page).shouldOverrideUrlLoading(page, SONG));
        assertEquals(0, shadowOf(downloads()).getRequestCount());
        assertEquals("Alert", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void booksOfferPreviewOrDownloadOfAPdfAndBackOpensHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String pdf = "https://www.site-one.example/books/gita.pdf";
        Books books = Support.open(Books.class, "Link", "https://www.site-one.example/admin/loadBooks.php?id=51");
        WebView page = books.findViewById(R.id.webview_books);
        assertEquals("https://www.site-one.example/admin/loadBooks.php?id=51", shadowOf(page).getLastLoadedUrl());
        assertFalse(client(page).shouldOverrideUrlLoading(page, "https://www.site-one.example/books/next.php"));

        // A PDF link opens a dialog: its positive button starts PDFViewer with the same URL as
        // Link, its negative button queues a download.
        assertTrue(client(page).shouldOverrideUrlLoading(page, pdf));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = shadowOf(books).getNextStartedActivity();
        assertEquals(PDFViewer.class.getName(), preview.getComponent().getClassName());
        assertEquals(pdf, preview.getStringExtra("Link"));

        // The dialog is shown again on each tap, so this second tap exercises the download branch.
        assertTrue(client(page).shouldOverrideUrlLoading(page, pdf));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager manager = shadowOf(downloads());
        assertEquals(1, manager.getRequestCount());
        assertEquals(Uri.fromFile(inDownloads("gita.pdf")), shadowOf(manager.getRequest(0)).getDestination());
        // A file that would land outside Downloads is not downloaded.
        assertTrue(client(page).shouldOverrideUrlLoading(page, "https://www.site-one.example/books/%2E%2E%2Fescape.pdf"));
        // Choosing download for the escaping name still queues nothing, so the count stays at one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, manager.getRequestCount());
        Support.startTwiceAndFinish(page);

        // Back from Books starts HomeNew and finishes this screen rather than only returning to
        // the previous one.
        books.onBackPressed();
        assertEquals(HomeNew.class.getName(), shadowOf(books).getNextStartedActivity().getComponent().getClassName());
        assertTrue(books.isFinishing());
    }
}
