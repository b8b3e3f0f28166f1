/*
 * Shows a document whose address arrives in the "Link" extra, by loading it inside the Google Docs
 * viewer in a WebView. A WebViewClient keeps tapped links in the view and covers each page load
 * with a progress dialog, which it keeps in one shared field. The options menu shares the store
 * link, opens the store page, opens the contact form, or opens the privacy page in the Youtube
 * screen.
 */
package com.dorvatec.web.rattanpuri;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class PDFViewer extends AppCompatActivity {
WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);
        webview = findViewById(R.id.webview_PDF);
        // If the extra is missing, string concatenation adds the text "null" to the viewer
        // address.
        String gettingLink = getIntent().getStringExtra("Link");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it has expired, and goes to the
        // network only when nothing is cached.
        webview.getSettings().setCacheMode(webview.getSettings().LOAD_CACHE_ELSE_NETWORK);
        webview.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + gettingLink);
        // Returning false from shouldOverrideUrlLoading keeps every navigation inside this WebView
        // instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient(){
            // Holds the dialog from the latest page start, so that onPageFinished can dismiss it.
            ProgressDialog pd = null;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("this1",":-"+url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A redirect or second load starts a new page before the old one finishes;
                // dismissing first keeps dialogs from stacking up.
                if(pd!=null) pd.dismiss();
                pd = new ProgressDialog(PDFViewer.this);
                pd.setTitle("Please Wait.......");
                pd.setMessage("Loading File.....");
                // The user can close the dialog with Back while the page keeps loading in the
                // background.
                pd.setCancelable(true);
                pd.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses the dialog opened by the most recent onPageStarted.
                pd.dismiss();
                super.onPageFinished(view, url);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.popup_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same menu actions as the other screens, plus a privacy-policy entry.
        switch (item.getItemId()) {
            case R.id.share_button_menu:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String sharebody="https://play.google.com/store/apps/details?id=com.example.app";
                String shareSub = "Sample App";
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "\nCheck Out Our App On Play Store and Be Connected With Us\n\n" + sharebody + " \n\n");
                startActivity(Intent.createChooser(intent, "Share With Others "));
                break;
            case R.id.rate_us_button_menu:
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));
                try {
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Play Store App Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.exit_button_menu:
                startActivity(new Intent(getBaseContext(), ContactActivity.class));
                break;
            case R.id.privacy_policy_button_menu:
                // The privacy page is opened in the Youtube screen, which gets the page address in
                // "Link", id "7" and the title "Youtube Live".
                Intent intent3 = new Intent(getBaseContext(), Youtube.class);
                intent3.putExtra("id", "7");
                intent3.putExtra("Link", "https://site.example/android/privacy_policy.php");
                intent3.putExtra("text", "Youtube Live");
                startActivity(intent3);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity; the WebView's own history is not walked back first.
        super.onBackPressed();
    }
}
