/*
 * Shows the web page named in the "Link" extra in a WebView titled Quiz, and covers each page load
 * with a progress dialog. Links ending in .jpg are held back from the WebView with a toast, while
 * all other links load inside it. The options menu handles share, rate, contact and privacy the
 * same way the other screens do.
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

public class QuizMaster extends AppCompatActivity {
WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_master);
        // The action bar reads "Quiz" whatever page is loaded.
        getSupportActionBar().setTitle("Quiz");
        webview = findViewById(R.id.webview_quizMaster);
        // Read inside the client below for logging only; it is never reassigned, so the inner
        // class can capture it.
        String getting_url = getIntent().getStringExtra("Link");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.loadUrl(getting_url);
        webview.setWebViewClient(new WebViewClient(){
            ProgressDialog pd = null;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("this1",":-"+url);
                // The page currently shown is fetched for the log only and does not affect the
                // decision.
                String current_url = webview.getUrl();
                Log.d("this2",":-"+getting_url);
                Log.d("this3",":-"+current_url);

                boolean val = false;
                // Returning true stops the WebView from loading the link, and this method itself
                // only shows the toast. The match is case-sensitive and exact at the end:
                // ".../a.jpg" is caught, but ".../a.JPG" and ".../a.jpg?x=1" load as usual.
                if(url.endsWith(".jpg")){
                    val = true;
                    Toast.makeText(QuizMaster.this, "Downloading Start.......", Toast.LENGTH_SHORT).show();
                }
                return val;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // pd always refers to the dialog created by the most recent page start, which is
                // the one onPageFinished dismisses; the dialog of an earlier start is dismissed here.
                if(pd!=null) pd.dismiss();
                pd = new ProgressDialog(QuizMaster.this);
                pd.setTitle("Please Wait.......");
                // No setCancelable call is made, so the dialog keeps its default cancel behaviour.
                pd.setMessage("Loading.....");
                pd.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
               // Closes the dialog from the latest page start.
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
        // The same actions as the other screens; items without a case fall through to the super
        // call.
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
                // The privacy page opens in the Youtube screen with id "7", its address in "Link"
                // and the title "Privacy Policy".
                Intent intent3 = new Intent(getBaseContext(), Youtube.class);
                intent3.putExtra("id", "7");
                intent3.putExtra("Link", "http://app.example/android/privacy_policy.php");
                intent3.putExtra("text", "Privacy Policy");
                startActivity(intent3);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
