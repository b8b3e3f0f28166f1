/*
 * Runs as a started service that fetches five kinds of notices (event, quiz, audio, books and
 * gallery) from a server and posts each as a system notification when its date is new. Each start
 * reads today's date and the last stored date for each category from one preference file. It then
 * runs an AsyncTask for each category whose stored date is not today. Each task reads one line in
 * doInBackground, and its onPostExecute notifies and stores the server's date so the same item is
 * not shown twice. A sleeping thread starts the service again after ten minutes, so the check
 * repeats while the process lives.
 */
package com.dorvatec.web.rattanpuri;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.internal.zzir;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class mainService extends Service {


    /**
     * Name of the private preference file read at each start; most of the string constants that
     * follow are used as keys inside it.
     */
    public static final String MyPREFERENCES = "notificationPref" ;
    /**
     * Key under which the event task stores the id field of the last event it notified;
     * onStartCommand reads it back into eventCode.
     */
    public static final String eventNotificationCode = "eventNotificationCode";
    /**
     * Used only as a preference key: the value under it is the event's notification date from the
     * server, compared with today in onStartCommand and with the fetched date in the event task.
     */
    public static final String dateOfEventNotification = "00-00-0000";
    /**
     * Keys for the quiz, audio, books and gallery tasks; each holds the fourth field of the last
     * line notified for that category.
     */
    public static final String quizNotificationDate = "quizNotificationCode";
    public static final String audiotNotificationDate = "audiotNotificationCode";
    public static final String booksNotificationDate = "booksNotificationCode";
    public static final String galleryNotificationDate = "galleryNotificationCode";
    public static final String titleOfNotification = "titlesOfNoti";

    /**
     * Base address of the notice endpoint; tasks append their category code as the q parameter
     * (1001 event, 1002 quiz, 1003 audio, 1005 gallery), and the books task writes out the same
     * address with 1004.
     */
    public  static  final String notificationURL ="http://app-server.example/android/notification.php?q=";

    /**
     * Today's date, computed again at every start, so a long-lived instance compares against the
     * current day.
     */
    String pattern = "yyyy-MM-dd";
    /**
     * Dates are compared as plain strings, so a stored server date matches today only if the
     * server sends the same year-month-day form.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
    String dateGet = simpleDateFormat.format(new Date());
    /** The thread of the restart chain that is waiting, so that a start while it waits adds none. */
    Thread recaller;
    /**
     * Stored values loaded at each start; each defaults to an empty string when its key is absent,
     * so on a first run every category differs from today and is fetched.
     */
    String eventCode,dateofEventNoti,dateofQuizNoti,dateofAudioNoti,dateofBooksNoti,dateofGalleryNoti;

    SharedPreferences SharedPref;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Schedules the ten-minute restart thread unless one is waiting already, so the service
        // starts again about ten minutes later, once.
        onTaskRemoved(intent);
        System.gc();
        dateGet = simpleDateFormat.format(new Date());
        SharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        eventCode = SharedPref.getString(eventNotificationCode,"");
        dateofEventNoti=SharedPref.getString(dateOfEventNotification,"");
        dateofQuizNoti = SharedPref.getString(quizNotificationDate,"");
        dateofAudioNoti = SharedPref.getString(audiotNotificationDate,"");
        dateofBooksNoti = SharedPref.getString(booksNotificationDate,"");
        dateofGalleryNoti = SharedPref.getString(galleryNotificationDate,"");


        Log.d("sharePref","----"+dateGet+"---"+dateofEventNoti);
        // Trace: if the stored event date equals today, the fetch is skipped for the rest of the
        // day; on the next day the strings differ, the task runs, and it notifies only if the
        // server's date differs from the stored one. The four checks below work the same way, each
        // on its own.
        if(!dateGet.equals(dateofEventNoti))
        {
            // On current platforms execute() runs AsyncTasks one at a time on a shared serial
            // executor, so the five fetches happen in turn rather than in parallel.
            new eventNotificationGen().execute();
        }
        if(!dateofQuizNoti.equals(dateGet))
        {

            new quizNotificationGen().execute();
        }
        if(!dateofAudioNoti.equals(dateGet))
        {
            new audioNotificationGen().execute();
        }
        if(!dateofBooksNoti.equals(dateGet))
        {
            new booksNotificationGen().execute();
        }
        if(!dateofGalleryNoti.equals(dateGet))
        {
            new galleryNotificationGen().execute();
        }
        if (Build.VERSION.SDK_INT > 19) {
            Thread thread = new Thread(new recallerForLatestVer());
            thread.start();
            // START_STICKY asks the system to recreate the service after killing it and call
            // onStartCommand again, which re-runs the date checks; the intent is then null, and
            // this method only passes it on.
            return Service.START_STICKY;
        } else {
            // On older versions the base class's default decides how the service is restarted.
            return super.onStartCommand(intent, flags, startId);
        }
    }
    /**
     * Also called directly from onStartCommand, so it runs on every start and not only when the
     * task is swiped away. A restart chain that is waiting already is not doubled.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // Trace: a start at minute 0 creates a thread that sleeps until minute 10; a start at
        // minute 3 finds it alive and adds none; at minute 10 its runnable clears recaller and
        // starts the service, whose onStartCommand creates the next thread, sleeping until minute
        // 20.
        if (recaller == null || !recaller.isAlive()) {
            recaller = new Thread(new recallService());
            recaller.start();
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Fetches the quiz notice and posts it as notification 2, which opens QuizMaster. The fields
     * carry the parsed line from doInBackground to onPostExecute; a new instance is made at each
     * start, since an AsyncTask can be executed only once.
     */
    class quizNotificationGen extends AsyncTask<String, String, String> {

        String responseLine, id = "", title = "", question = "", dateOfNotificationQuiz = "", image_data = "";
        URL url;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mainbackground);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        SQLiteDatabase db;

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection urlConnection = null;
            try {

                url = new URL(notificationURL+"1002");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();

                // InputStreamReader without a charset uses the platform default, UTF-8 on Android;
                // only the first line is read and the rest of the response is ignored.
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

                // A missing line leaves responseLine null. The tokenizer then throws, and the
                // catch leaves responseLine null, so nothing is notified.
                responseLine = in.readLine();

                Log.d("getting_data", "--"+responseLine);
                // A line with fewer than four fields throws NoSuchElementException, and the catch
                // sets responseLine back to null, so a short line is not notified.
                StringTokenizer post = new StringTokenizer(responseLine, "~");

                // Fields in order: id, title, text, date; any fifth part is ignored.
                // StringTokenizer skips empty parts, so a line with an empty title moves the text
                // into title and leaves one token too few, which throws like a short line.
                id = post.nextToken();
                title = post.nextToken();
                question = post.nextToken();
                dateOfNotificationQuiz = post.nextToken();
                Log.d("data_aya", "--" + title);

            } catch (Exception t) {
                // Connection, read and parse failures all land here; clearing responseLine makes
                // onPostExecute post nothing, while fields parsed before the failure keep their
                // values.
                System.out.println(t.getMessage());
                responseLine = null;
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            // The result is the same on success and failure; onPostExecute decides by responseLine
            // instead.
            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {

            // Compares the server date with the date stored for this category, so an item that
            // was already notified is not notified again.
            if (!dateofQuizNoti.equals(dateOfNotificationQuiz)) {

            if(responseLine!=null) {
                String ns = Context.NOTIFICATION_SERVICE;
                NotificationManager nMgr = (NotificationManager) getSystemService(ns);

                Notification.Builder nBuilder = new Notification.Builder(mainService.this);
                nBuilder.setContentTitle(title);
                nBuilder.setContentText(question);
                nBuilder.setContentInfo("Rattanpuri");
                nBuilder.setSmallIcon(R.drawable.mainbackground);
                nBuilder.setSound(defaultSoundUri);
                // Auto-cancel removes the notification when the user taps it.
                nBuilder.setAutoCancel(true);
                Intent intent = new Intent(getApplicationContext(), QuizMaster.class);
                intent.putExtra("Link", "http://app-server.example/android/quiz.php");
                // The five tasks all use request code 0 and no flags, but their intents name
                // different activity classes, so each gets its own PendingIntent; the Link extra
                // gives QuizMaster the page to load.
                PendingIntent pi = PendingIntent.getActivity(mainService.this, 0, intent, 0);
                nBuilder.setContentIntent(pi);
                Notification notification = nBuilder.build();
                // ID 2 belongs to quizzes: a newer quiz notice replaces the one still shown, and
                // the other categories' notifications are left alone.
                nMgr.notify(2, notification);

                SharedPreferences.Editor editor = SharedPref.edit();
                // Stores the server's date: the next start skips this category's fetch if that
                // date equals the device's today, and notifies again only for another date.
                editor.putString(quizNotificationDate, dateOfNotificationQuiz);
                // commit() writes the file before returning, so the stored date survives a process
                // kill right after the notification.
                editor.commit();
            }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Same flow as the quiz task for code 1003: the third field becomes the notification text, and
     * a tap opens Audio with a Link extra.
     */
    class audioNotificationGen extends AsyncTask<String, String, String> {

        String responseLine, id = "", title = "", des = "", dateOfNotificationAudio = "", image_data = "";
        URL url;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mainbackground);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        SQLiteDatabase db;

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection urlConnection = null;
            try {
                url = new URL(notificationURL+"1003");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();

                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                responseLine = in.readLine();
                Log.d("getting_data", "--" + responseLine);

                StringTokenizer post = new StringTokenizer(responseLine, "~");

                // Same four-field layout and tokenizer rules as the quiz line, with des as the
                // notification text.
                id = post.nextToken();
                title = post.nextToken();
                des = post.nextToken();
                dateOfNotificationAudio = post.nextToken();

                Log.d("data_aya", "--" + title);


            } catch (Exception t) {
                // Clearing responseLine here is what keeps a failed fetch from notifying.
                System.out.println(t.getMessage());
                responseLine = null;
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {

            // Trace: stored date empty, fetched date D: they differ and the line parsed, so
            // notification 3 is shown and D is stored; a later fetch that returns D again matches
            // and posts nothing.
            if (!dateofAudioNoti.equals(dateOfNotificationAudio)) {

                if (responseLine != null) {
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager nMgr = (NotificationManager) getSystemService(ns);

                    Notification.Builder nBuilder = new Notification.Builder(mainService.this);
                    nBuilder.setContentTitle(title);
                    nBuilder.setContentText(des);
                    nBuilder.setContentInfo("Rattanpuri");
                    nBuilder.setSmallIcon(R.drawable.mainbackground);
                    nBuilder.setSound(defaultSoundUri);
                    nBuilder.setAutoCancel(true);
                    Intent intent = new Intent(getApplicationContext(), Audio.class);
                    intent.putExtra("Link", "http://app-server.example/android/categoryList.php?q=1");
                    PendingIntent pi = PendingIntent.getActivity(mainService.this, 0, intent, 0);
                    nBuilder.setContentIntent(pi);
                    Notification notification = nBuilder.build();
                    // ID 3 belongs to audio notices, so a newer one replaces the older one.
                    nMgr.notify(3, notification);

                    SharedPreferences.Editor editor = SharedPref.edit();
                    // As in every category, the server's date is stored, not the device's date.
                    editor.putString(audiotNotificationDate, dateOfNotificationAudio);
                    editor.commit();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Same flow for code 1004, posting notification 4, which opens HomeNew.
     */
    class booksNotificationGen extends AsyncTask<String, String, String> {

        String responseLine, id = "", title = "", des = "", dateOfNotificationBook = "", image_data = "";
        URL url;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mainbackground);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        SQLiteDatabase db;
        Intent intent = new Intent(getBaseContext(), HomeNew.class);
        PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 20, intent, 0);

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection urlConnection = null;
            try {
                // The same address that notificationURL with code 1004 would give.
                url = new URL("http://app-server.example/android/notification.php?q=1004");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();

                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                responseLine = in.readLine();
                Log.d("getting_data", "--" + responseLine);

                StringTokenizer post = new StringTokenizer(responseLine, "~");

                id = post.nextToken();
                title = post.nextToken();
                des = post.nextToken();
                dateOfNotificationBook = post.nextToken();


                Log.d("data_aya", "--" + title);


            } catch (Exception t) {
                System.out.println(t.getMessage());
                responseLine = null;
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {


            if (!dateofBooksNoti.equals(dateOfNotificationBook)) {

                if (responseLine != null) {
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager nMgr = (NotificationManager) getSystemService(ns);

                    Notification.Builder nBuilder = new Notification.Builder(mainService.this);
                    nBuilder.setContentTitle(title);
                    nBuilder.setContentText(des);
                    nBuilder.setContentInfo("Rattanpuri");
                    nBuilder.setSmallIcon(R.drawable.mainbackground);
                    nBuilder.setSound(defaultSoundUri);
                    nBuilder.setAutoCancel(true);
                    // Unlike the other tasks, this intent carries no extras.
                    Intent intent = new Intent(getApplicationContext(), HomeNew.class);
                    PendingIntent pi = PendingIntent.getActivity(mainService.this, 0, intent, 0);
                    nBuilder.setContentIntent(pi);
                    Notification notification = nBuilder.build();
                    // ID 4 belongs to books notices.
                    nMgr.notify(4, notification);

                    SharedPreferences.Editor editor = SharedPref.edit();
                    editor.putString(booksNotificationDate, dateOfNotificationBook);
                    editor.commit();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Same flow for code 1005, posting notification 5, which opens Gallery_view with a Link extra.
     */
    class galleryNotificationGen extends AsyncTask<String, String, String> {

        String responseLine, id = "", title = "", des = "", dateOfNotificationGallery = "", image_data = "";
        URL url;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mainbackground);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        SQLiteDatabase db;
        Intent intent = new Intent(getBaseContext(), HomeNew.class);
        PendingIntent pi = PendingIntent.getActivity(getBaseContext(), 20, intent, 0);

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection urlConnection = null;
            try {
                url = new URL(notificationURL+"1005");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();

                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                responseLine = in.readLine();
                Log.d("getting_data", "--" + responseLine);

                StringTokenizer post = new StringTokenizer(responseLine, "~");

                id = post.nextToken();
                title = post.nextToken();
                des = post.nextToken();
                dateOfNotificationGallery = post.nextToken();


                Log.d("data_aya", "--" + title);


            } catch (Exception t) {
                System.out.println(t.getMessage());
                responseLine = null;
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {

            // After a failed fetch the date is still empty, which differs from any stored
            // non-empty date, so the responseLine check below is what stops the post.
            if (!dateofGalleryNoti.equals(dateOfNotificationGallery)) {

                if (responseLine != null) {
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager nMgr = (NotificationManager) getSystemService(ns);

                    Notification.Builder nBuilder = new Notification.Builder(mainService.this);
                    nBuilder.setContentTitle(title);
                    nBuilder.setContentText(des);
                    nBuilder.setContentInfo("Rattanpuri");
                    nBuilder.setSmallIcon(R.drawable.mainbackground);
                    nBuilder.setSound(defaultSoundUri);
                    nBuilder.setAutoCancel(true);
                    Intent intent = new Intent(getApplicationContext(), Gallery_view.class);
                    intent.putExtra("Link", "https://app-mirror.example/android/categoryList.php?q=2");
                    PendingIntent pi = PendingIntent.getActivity(mainService.this, 0, intent, 0);
                    nBuilder.setContentIntent(pi);
                    Notification notification = nBuilder.build();
                    // ID 5 belongs to gallery notices.
                    nMgr.notify(5, notification);

                    SharedPreferences.Editor editor = SharedPref.edit();
                    editor.putString(galleryNotificationDate, dateOfNotificationGallery);
                    editor.commit();
                }
            }
            super.onPostExecute(s);
        }
    }


    /**
     * Fetches the event notice with code 1001 and posts notification 1, which opens Temple; the
     * third field, the event's date, is shown as the text, and the fourth, the notification date,
     * is the one compared and stored.
     */
    class eventNotificationGen extends AsyncTask<String, String, String> {

        String responseLine, id = "", title = "", dateOfEvent = "", dateofNofication = "", image_data = "";
        URL url;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mainbackground);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection urlConnection = null;
            try {
                url = new URL(notificationURL+"1001");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();

                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                responseLine = in.readLine();
                Log.d("getting_data","--"+responseLine);

                StringTokenizer post = new StringTokenizer(responseLine, "~");

                // On a short line the missing fields keep their empty defaults; an empty
                // dateofNofication is what onPostExecute treats as a failure.
                id = post.nextToken();
                title = post.nextToken();
                dateOfEvent = post.nextToken();
                dateofNofication = post.nextToken();
                Log.d("data_aya", "--" + title+"--------"+dateofNofication+"------date---"+dateGet);

            } catch (Exception t) {
                // Unlike the other tasks, this catch leaves responseLine as it is; it is not read
                // again in this task.
                System.out.println(t.getMessage());
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }

            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {

            // Like the other tasks, this compares with the previously stored date; unlike them, it
            // also requires a non-empty parsed date. A failed fetch therefore never notifies or writes.
            if (!dateofEventNoti.equals(dateofNofication)) {
                if (!dateofNofication.isEmpty()) {
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager nMgr = (NotificationManager) getSystemService(ns);

                    Notification.Builder nBuilder = new Notification.Builder(mainService.this);
                    nBuilder.setContentTitle(title);
                    nBuilder.setContentText(dateOfEvent);
                    nBuilder.setContentInfo("Rattanpuri");
                    nBuilder.setSmallIcon(R.drawable.mainbackground);
                    nBuilder.setSound(defaultSoundUri);
                    nBuilder.setAutoCancel(true);
                    // Temple receives both a Link and a Title extra.
                    Intent intent = new Intent(getApplicationContext(), Temple.class);
                    intent.putExtra("Link", "http://app-server.example/android/viewEvent.php");
                    intent.putExtra("Title", "Events");
                    PendingIntent pi = PendingIntent.getActivity(mainService.this, 0, intent, 0);
                    nBuilder.setContentIntent(pi);
                    Notification notification = nBuilder.build();
                    nMgr.notify(1, notification);

                    SharedPreferences.Editor editor = SharedPref.edit();
                    // Both the id and the date are stored, but later starts compare only the date.
                    editor.putString(eventNotificationCode, id);
                    editor.putString(dateOfEventNotification, dateofNofication);
                    editor.commit();

                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Restart chain: sleeps 1000 * 60 * 10 = 600,000 ms, that is ten minutes, then passes a
     * runnable to zzir.runOnUiThread that clears recaller and starts the service again.
     */
    class recallService implements Runnable {
        @Override
        public void run() {
            try {
                // An interrupt during the sleep lands in the empty catch and ends this chain
                // without a restart; the thread is then no longer alive, so the next start creates
                // a new one.
                Thread.sleep(1000 * 60 * 10);
                zzir.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This chain has ended; the start below schedules the next one.
                        recaller = null;
                        Intent intent = new Intent(getApplicationContext(), mainService.class);
                        // setPackage keeps the intent limited to this app's package as well as
                        // naming the class.
                        intent.setPackage(getPackageName());
                        // startService on a running service delivers another onStartCommand to the
                        // same instance, which reloads preferences and today's date.
                        startService(intent);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    class recallerForLatestVer implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(1000 * 60 * 10);
            } catch (Exception e) {
            }
        }
    }

}
