/*
 * Shows the web page named by the "Link" intent extra in a WebView and intercepts links to .mp3 or
 * .wav files. Such a file is saved to the public Downloads directory through DownloadManager and
 * offered for sharing through a FileProvider content URI. The file is shared at once when it
 * already exists, or after a receiver sees that download's completion broadcast. A progress dialog
 * spans each page load from onPageStarted to onPageFinished. The options menu opens other screens,
 * the Play Store listing or a text share chooser.
 */
package com.dorvatec.web.rattanpuri;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;

public class Audio extends AppCompatActivity {
    WebView webview;
    String hostURL = "https://portal.example/android/";
    /**
     * Nothing in this class changes it; it is only logged.
     */
    Boolean isPathCreated = false;
    LinearLayout ll;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        new AdRequest.Builder().build();
        getSupportActionBar().setTitle("Audio");
        this.webview = findViewById(R.id.webview_audio);
        String link = getIntent().getStringExtra("Link");
        final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Both the save target and the containment check in isInsideDirectory are based on this
        // directory.
        final File destinationDir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
        Log.d("this2", ":-" + this.isPathCreated);
        this.webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webview.getSettings().setJavaScriptEnabled(true);
        this.webview.getSettings().setAllowFileAccess(true);
        // Passing true also clears the cache's files on disk, so pages are fetched fresh.
        this.webview.clearCache(true);
        this.webview.getSettings().setDomStorageEnabled(true);
        this.webview.setWebViewClient(new WebViewClient() {
            ProgressDialog pd = null;

            // Audio links are downloaded (if not present yet) and offered for sharing
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("this1", ":-" + url);
                // The match is case-sensitive and on the whole URL, so "song.MP3" or
                // "song.mp3?x=1" is not intercepted; returning false lets the WebView load the URL
                // itself.
                if (!url.endsWith(".mp3") && !url.endsWith(".wav")) {
                    return false;
                }
                // Without the permission, the dialog below is shown and the link is still consumed.
                if (ContextCompat.checkSelfPermission(Audio.this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Uri downloadUri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                    final File file = new File(destinationDir, downloadUri.getLastPathSegment());
                    // A decoded segment such as "../x.mp3" would resolve outside Downloads; such a
                    // link is consumed without downloading or sharing.
                    if (!isInsideDirectory(destinationDir, file)) {
                        return true;
                    }
                    // Computed before the existence check, because a content URI can be made for a
                    // file that is still to be downloaded. getUriForFile throws
                    // IllegalArgumentException when the file is not under a path configured for
                    // this authority.
                    final Uri audioFrom = FileProvider.getUriForFile(Audio.this, "com.example.audioapp.provider", file);
                    Log.d("Designation of file", ":-" + file);
                    Log.d("audioFrom", ":-" + audioFrom);
                    // The share prompt, offered at once for a file that is already present and,
                    // for a new download, once it is complete.
                    final Runnable offerShare = new Runnable() {
                        public void run() {
                            new AlertDialog.Builder(Audio.this).setTitle("Audio").setMessage("Do want to share this?").setPositiveButton("Share", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("*/*");
                                    share.putExtra(Intent.EXTRA_SUBJECT, "Rattanpuri");
                                    share.putExtra(Intent.EXTRA_STREAM, audioFrom);
                                    share.putExtra(Intent.EXTRA_TEXT, "\nCheck Out Our App On Play Store and Be Connected With Us\n\nhttps://play.google.com/store/apps/details?id=com.example.audioapp \n\n");
                                    Audio.this.startActivity(Intent.createChooser(share, "Share With Others "));
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                        }
                    };
                    // An existing file is reused as it is and is not downloaded again.
                    if (file.exists() && !file.isDirectory()) {
                        Audio.this.runOnUiThread(offerShare);
                    } else {
                        // The share prompt opens once the download is complete, so that the
                        // shared file is whole; a failed download offers nothing.
                        request.setDestinationUri(Uri.fromFile(file));
                        // The notification stays visible during the download and after it completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // The id returned here is the one the receiver below compares against each
                        // completion broadcast.
                        final long download = downloadManager.enqueue(request);
                        Toast.makeText(Audio.this, "Downloading Start.......", Toast.LENGTH_SHORT).show();
                        // Each new download registers its own receiver, which ignores the
                        // completion broadcasts of other downloads.
                        Audio.this.registerReceiver(new BroadcastReceiver() {
                            public void onReceive(Context context, Intent intent) {
                                // A broadcast without the id extra yields -1.
                                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != download) {
                                    return;
                                }
                                // Unregistering before anything else means this receiver acts on
                                // its download's completion only once.
                                Audio.this.unregisterReceiver(this);
                                if (!file.exists()) {
                                    return;
                                }
                                Audio.this.runOnUiThread(offerShare);
                            }
                        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                    return true;
                }
                // Reached only when the storage permission is not granted.
                Audio.this.runOnUiThread(new Runnable() {
                    public void run() {
                        new AlertDialog.Builder(Audio.this).setTitle("Alert").setIcon(R.drawable.mainbackground).setMessage("Storage Permission is required to store or share files. Go to App setting and enable the Storage Permission").setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                    }
                });
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new dialog is made on each page start, in place of the one of an earlier start,
                // and onPageFinished dismisses it.
                if (this.pd != null) {
                    this.pd.dismiss();
                }
                this.pd = new ProgressDialog(Audio.this);
                this.pd.setTitle("Please Wait.......");
                this.pd.setMessage("Fetching Data.....");
                this.pd.show();
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                // Closes the dialog made in onPageStarted for this load.
                this.pd.dismiss();
                super.onPageFinished(view, url);
            }
        });
        // A default WebChromeClient lets the page use browser-side features such as JavaScript
        // dialogs.
        this.webview.setWebChromeClient(new WebChromeClient());
        this.webview.loadUrl(link);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The prefix includes the
     * separator, so a sibling such as "Downloads2" and the directory itself are rejected. An
     * IOException while resolving is treated as outside.
     */
    static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Steps back through the WebView's history first and leaves the activity only when there is no
     * earlier page.
     */
    public void onBackPressed() {
        if (this.webview.canGoBack()) {
            this.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Pausing the WebView with the activity stops its page activity while the screen is hidden;
     * onResume restarts it.
     */
    protected void onPause() {
        super.onPause();
        this.webview.onPause();
    }

    protected void onResume() {
        this.webview.onResume();
        super.onResume();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        new MenuInflater(this).inflate(R.menu.popup_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each item starts another screen or intent and then defers to the superclass for the return
     * value.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.exit_button_menu:
                Intent i = new Intent(getBaseContext(), ContactActivity.class);
                startActivity(i);
                break;
            case R.id.privacy_policy_button_menu:
                // The privacy policy page opens in the Youtube activity, which receives the link
                // and a title through extras.
                intent = new Intent(getBaseContext(), Youtube.class);
                intent.putExtra("id", "7");
                intent.putExtra("Link", this.hostURL + "privacy_policy.php");
                intent.putExtra("text", "Privacy Policy");
                startActivity(intent);
                break;
            case R.id.rate_us_button_menu:
                // Without an app that handles market links, startActivity throws
                // ActivityNotFoundException, and a toast is shown instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.audioapp")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Play Store App Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_button_menu:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Rattanpuri");
                intent.putExtra(Intent.EXTRA_TEXT, "\nCheck Out Our App On Play Store and Be Connected With Us\n\nhttps://play.google.com/store/apps/details?id=com.example.audioapp \n\n");
                startActivity(Intent.createChooser(intent, "Share You want "));
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
