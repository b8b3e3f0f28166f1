package com.dorvatec.web.rattanpuri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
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
