package com.dorvatec.web.rattanpuri;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import templeserver.TempleServer;

/** Starts screens as the app does, with the temple server's stand-in running. */
final class Support {
    private Support() {
    }

    static TempleServer server() {
        try {
            return TempleServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T open(Class<T> screen, String... extras) {
        return start(screen, extras).get();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen, String... extras) {
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Runs a check while the server's stand-in serves these records instead of its data file. */
    static void withData(String records, Runnable check) throws Exception {
        File data = File.createTempFile("temple-data", ".txt");
        Files.write(data.toPath(), records.getBytes(StandardCharsets.UTF_8));
        String before = System.getProperty("temple.data");
        System.setProperty("temple.data", data.getPath());
        try {
            check.run();
        } finally {
            System.setProperty("temple.data", before);
        }
    }

    /** A page that starts twice, as on a redirect, and then finishes leaves no loading dialog. */
    static void startTwiceAndFinish(WebView page) {
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, page.getUrl(), null);
        Dialog first = ShadowDialog.getLatestDialog();
        client.onPageStarted(page, page.getUrl(), null);
        client.onPageFinished(page, page.getUrl());
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The row view at a position of a list, once its loader has set the list's adapter. */
    static View row(ListView list, int position) {
        until(() -> list.getAdapter() != null);
        return list.getAdapter().getView(position, null, list);
    }

    /** Runs the main looper until the background work has shown its result. */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
