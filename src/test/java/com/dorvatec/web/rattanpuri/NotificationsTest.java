/*
 * Checks mainService's notifications: a start fetches five categories in turn, posts one
 * notification per category with its own id and tap target, and stores each category's latest date
 * in notificationPref so a later start posts nothing already seen. startAgain waits for the serial
 * fetches before a test asserts, and restartChains counts live threads running mainService's
 * recallService to show that repeated starts keep a single restart chain.
 */
package com.dorvatec.web.rattanpuri;

import static com.dorvatec.web.rattanpuri.Support.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** Starts the service as Android does and runs its five fetches to their end. */
    static void startService() {
        // create runs onCreate once; startAgain then delivers a start command, so one created
        // service can be started repeatedly.
        startAgain(Robolectric.buildService(mainService.class, new Intent()).create());
    }

    static void startAgain(ServiceController<mainService> service) {
        Support.server();
        service.startCommand(0, 1);
        // The fetches run one after the other; this marker runs after the last has posted its result.
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks in submission order, so this runnable runs only after the
        // queued fetches and then posts to the main looper behind their results.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> new Handler(Looper.getMainLooper()).post(() -> done.set(true)));
        until(done::get);
    }

    /**
     * Checks the title, the text, and the screen and Link extra that tapping would open, read from
     * the saved intent of the notification's PendingIntent.
     */
    static void assertNotified(NotificationManager manager, int id, String title, String text, Class<?> screen, String link) {
        Notification notification = shadowOf(manager).getNotification(id);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), opens.getComponent().getClassName());
        assertEquals(link, opens.getStringExtra("Link"));
    }

    @Test
    public void aFirstStartNotifiesEachCategoryOnceAndASecondStartNothingNew() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        startService();

        // Five notifications with ids one to five, one each for events, quiz, audio, books and
        // gallery.
        assertEquals(5, shadowOf(manager).size());
        assertNotified(manager, 1, "Annual Festival", "2027-03-14", Temple.class, "http://app-server.example/android/viewEvent.php");
        assertEquals("Events", shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent().getStringExtra("Title"));
        assertNotified(manager, 2, "New Quiz", "In which month is the annual festival held?", QuizMaster.class, "http://app-server.example/android/quiz.php");
        assertNotified(manager, 3, "New Audio", "Morning Aarti", Audio.class, "http://app-server.example/android/categoryList.php?q=1");
        // The books notification opens HomeNew with no Link, unlike the others.
        assertNotified(manager, 4, "New Book", "Teachings", HomeNew.class, null);
        assertNotified(manager, 5, "New Photos", "Temple Festival", Gallery_view.class, "https://app-mirror.example/android/categoryList.php?q=2");
        // Each category's stored date is the newest one fetched; the second start compares against
        // these and so posts nothing new.
        SharedPreferences dates = app.getSharedPreferences("notificationPref", Context.MODE_PRIVATE);
        assertEquals("2026-12-10", dates.getString(mainService.dateOfEventNotification, ""));
        assertEquals("2026-12-12", dates.getString(mainService.quizNotificationDate, ""));
        assertEquals("2026-12-11", dates.getString(mainService.audiotNotificationDate, ""));
        assertEquals("2026-12-09", dates.getString(mainService.booksNotificationDate, ""));
        assertEquals("2026-12-08", dates.getString(mainService.galleryNotificationDate, ""));

        // Cancelling first makes the empty check see only what the second start posts.
        manager.cancelAll();
        startService();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    static long restartChains() {
        // Counts threads with any stack frame from mainService$recallService, i.e. the restart
        // chains alive right now.
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().endsWith("mainService$recallService"))).count();
    }

    @Test
    public void aServiceRunningSinceAnEarlierDayFetchesTodayAndKeepsOneRestartChain() throws Exception {
        ServiceController<mainService> service = Robolectric.buildService(mainService.class, new Intent()).create();
        // Created on a day whose date the quiz's stored date equals.
        service.get().dateGet = "2026-01-01";
        RuntimeEnvironment.getApplication().getSharedPreferences("notificationPref", Context.MODE_PRIVATE).edit()
                .putString(mainService.quizNotificationDate, "2026-01-01").commit();
        // Baseline taken before starting, since chains from earlier tests may still be alive in
        // this JVM.
        long chains = restartChains();
        startAgain(service);
        assertEquals("New Quiz", shadowOf(service.get().getSystemService(NotificationManager.class)).getNotification(2).extras.getString(Notification.EXTRA_TITLE));

        startAgain(service);
        // Gives a newly spawned chain time to appear before counting; two starts must add only one
        // chain.
        Thread.sleep(200);
        assertEquals(chains + 1, restartChains());
    }
}
