/*
 * Shows a web page passed in the "Link" extra inside a WebView, and handles every link ending in
 * ".pdf" itself instead of loading it. For such a link it asks the user to open the file in
 * PDFViewer or save it to the public Downloads folder through DownloadManager. Saving needs the
 * storage permission to be granted already: this activity never requests it and only explains how
 * to enable it. A WebViewClient shows a blocking progress dialog from each page start until that
 * page finishes. The back key and the options menu lead to other screens of the app.
 */
package com.dorvatec.web.rattanpuri;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * The only state kept is webview, set once in onCreate; everything else lives in locals captured
 * by the anonymous client and listeners.
 */
public class Books extends AppCompatActivity {
    WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        getSupportActionBar().setTitle("Books ");
        webview=(WebView) findViewById(R.id.webview_books);
        // CategoryActivity fills this extra with a server script address that ends in the id of
        // the tapped row.
        String HolyBooks_Link=getIntent().getStringExtra("Link");
        // manager and directory are final so the anonymous click listeners below can capture them.
        // directory is the public Downloads folder, where every saved PDF is placed.
        final DownloadManager manager=(DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        final File directory= new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.loadUrl(HolyBooks_Link);
        // Called right after loading starts, this clears this WebView's cache, including files
        // stored on disk.
        webview.clearCache(true);

        // These callbacks drive both the PDF choice dialog and the page-loading dialog.
        webview.setWebViewClient(new WebViewClient(){
            // Holds the dialog of the most recent page start; a new start dismisses the one before.
            // onPageFinished dismisses whichever dialog this field holds at that moment.
            ProgressDialog pd=null;

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url_get) {
                // ff is the return value. True tells the WebView the click was handled here and is
                // not loaded; false lets the WebView load the address itself.
                boolean ff=false;
                Log.d("this1",":-"+url_get);
                // The match is an exact, case-sensitive suffix. ".../book.pdf" is caught, while
                // ".../book.PDF" or ".../book.pdf?v=2" loads in the WebView as an ordinary page.
                if (url_get.endsWith(".pdf"))
                {
                    ff=true;
                    Books.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The positive button previews and the negative one downloads.
                            // Dismissing the dialog without a choice leaves the current page as it
                            // is, because ff has already told the WebView not to load the PDF.
                            new AlertDialog.Builder(Books.this).setTitle("Books").setMessage("Select Following..........").setPositiveButton("Perview", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent in=new Intent(Books.this,PDFViewer.class);
                                    // PDFViewer gets the full PDF address under the same "Link"
                                    // key that this activity reads.
                                    in.putExtra("Link",url_get);
                                    startActivity(in);
                                }
                            }).setNegativeButton("Download", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);/*this is function is for check the storage permission*/
                                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) /*it checks the storage permission*/
                                    {
                                        Uri uri= Uri.parse(url_get);
                                        // The saved name is the URL's last path segment, so
                                        // ".../files/gita.pdf" becomes Downloads/gita.pdf.
                                        File file=new File(directory,uri.getLastPathSegment());
                                        // A file that would land outside Downloads is not downloaded.
                                        if (!Audio.isInsideDirectory(directory,file)) {
                                            return;
                                        }
                                        DownloadManager.Request request=new DownloadManager.Request(uri);
                                        // The download reads from the original URL and writes to
                                        // that file. VISIBILITY_VISIBLE keeps a notification
                                        // visible while the transfer runs.
                                        request.setDestinationUri(Uri.fromFile(file));
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                        // enqueue returns at once and DownloadManager continues
                                        // the transfer on its own, so the toast that follows only
                                        // means the download was queued.
                                        manager.enqueue(request);
                                        Toast.makeText(Books.this,"Downloading Start.......", Toast.LENGTH_SHORT).show();
                                    }
                                    else /*without the storage permission only an alert is shown*/
                                    {
                                        Books.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Dismiss only closes the alert and nothing is
                                                // retried. The user has to enable the permission in
                                                // the app settings and tap Download again.
                                                new AlertDialog.Builder(Books.this).setTitle("Alert").setIcon(R.drawable.mainbackground).setMessage("Storage Permission is required to store or share files. Go to App setting and enable the Storage Permission").setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {

                                                    }
                                                }).show();
                                            }
                                        });
                                    }
                                }
                            }).show();

                        }
                    });
                }
                return ff;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // A new non-cancelable dialog is shown on every page start, in place of the one of
                // an earlier start. The user cannot close it; onPageFinished dismisses it.
                if(pd!=null) pd.dismiss();
                pd=new ProgressDialog(Books.this);
                pd.setTitle("Please Wait.......");
                pd.setMessage("Fetching Data.....");
                pd.setCancelable(false);
                pd.show();

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                pd.dismiss();

                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens a new HomeNew screen and closes this one, instead of returning to the
        // screen that started Books.
        startActivity(new Intent(getBaseContext(),HomeNew.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater=new MenuInflater(this);
        // CategoryActivity and Event inflate the same popup_menu.
        inflater.inflate(R.menu.popup_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every branch falls through to the super call, whose result is returned. Items that are
        // not listed get only the default handling.
        switch (item.getItemId())
        {

            case R.id.share_button_menu:
            {
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,"Community App");
                // Plain text with a store page address; the chooser lets the user pick the app
                // that receives it.
                String toshare="\nCheck Out Our App On Play Store and Be Connected With Us\n\n"+"https://play.google.com/store/apps/details?id=com.example.app \n\n";
                intent.putExtra(Intent.EXTRA_TEXT,toshare);
                startActivity(Intent.createChooser(intent,"Share With Others "));
                break;
            }
            case R.id.rate_us_button_menu:
            {
                try {
                    // The market: URI needs an installed app that can handle it. Without one,
                    // startActivity throws ActivityNotFoundException, which becomes a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Play Store App Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.privacy_policy_button_menu:
            {
                // The privacy policy page opens in the Youtube activity with section id "7", the
                // page address and a title. These are the same extra names, "id" and "text", that
                // CategoryActivity reads.
                Intent intent1=new Intent(getBaseContext(),Youtube.class);
                intent1.putExtra("id","7");
                intent1.putExtra("Link","https://site-one.example/android/privacy_policy.php");
                intent1.putExtra("text","Privacy Policy");
                startActivity(intent1);
                break;
            }
            case R.id.exit_button_menu:
            {
                // The exit item opens ContactActivity.
                startActivity(new Intent(getBaseContext(), ContactActivity.class));
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
