/*
 * Displays the page named by the launching Intent's "Link" extra in a JavaScript-enabled WebView,
 * with the "Title" extra as the action bar title, above a banner ad. An anonymous WebViewClient
 * keeps one progress dialog for the page being loaded, opens it in onPageStarted and closes it in
 * onPageFinished. The same client stops links ending in ".jpg" from loading and shows a toast
 * instead. The ad listener shows the ad's LinearLayout when an ad loads and hides it when loading
 * fails. The options menu opens the contact screen, the privacy policy page in Youtube, the Play
 * Store listing or a share chooser.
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
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Temple extends AppCompatActivity {
 WebView webview;
    ArrayList<String> al;
    ArrayList<String>links;
    ListView lv;
    Adapter adapter;
    AdView adview;
    LinearLayout ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temple);
        webview=findViewById(R.id.webview_temple);
     // Declared final so the anonymous WebViewClient below can read it in its log calls.
     final   String getting_url=getIntent().getStringExtra("Link");
     String title = getIntent().getStringExtra("Title");
        webview.getSettings().setJavaScriptEnabled(true);
        getSupportActionBar().setTitle(title);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.loadUrl(getting_url);
        webview.setWebViewClient(new WebViewClient() {
            // Shared by onPageStarted and onPageFinished of this one client; holds the dialog of
            // the latest page start and is null until the first one.
            ProgressDialog pd=null;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               // Returning false leaves the load to the WebView, and only the .jpg test below
               // changes that: "a/b.png" loads in the view, "a/b.jpg" does not, and "a/b.JPG"
               // still loads because endsWith is case-sensitive.
               boolean check=false;
                Log.d("this1",":-"+url);
                String current_url= webview.getUrl();
                Log.d("this2",":-"+getting_url);
                Log.d("this3",":-"+current_url);

                // .jpg links are intercepted instead of being loaded in the WebView
                if(url.endsWith(".jpg")){
                    check=true;
                    Toast.makeText(Temple.this, "Downloading Start.......", Toast.LENGTH_SHORT).show();
                }
                return check;
        }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A start that arrives before the previous page finished would otherwise leave the
                // old dialog on screen with no reference left to dismiss it.
                if(pd!=null) pd.dismiss();
                pd=new ProgressDialog(Temple.this);
                pd.setTitle("Please Wait.......");
                pd.setMessage("Loading.....");
                pd.show();

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog opened by the matching onPageStarted, which must have run
                // first because pd starts as null.
                pd.dismiss();
                super.onPageFinished(view, url);
            }

        });

       ll=findViewById(R.id.linearlayout_temple);
        adview=(AdView)findViewById(R.id.adviewtemple);
        AdRequest ar=new AdRequest.Builder().build();
        adview.loadAd(ar);
        // The ad outcome drives the container: it is hidden on failure and shown on load, and
        // onAdClosed adds nothing to the default behaviour.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                ll.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                ll.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater=new MenuInflater(this);
        inflater.inflate(R.menu.popup_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.exit_button_menu:
                // This item starts ContactActivity.
                Intent in=new Intent(getBaseContext(),ContactActivity.class);
                startActivity(in);
                break;
            case R.id.privacy_policy_button_menu:
                Intent in2=new Intent(getBaseContext(),Youtube.class);
                // Youtube loads the page given in the "Link" extra; "id" and "text" are passed
                // along with it.
                in2.putExtra("id","7");
                in2.putExtra("Link","https://temple-app.example/android/privacy_policy.php");
                in2.putExtra("text","Privacy Policy");
                startActivity(in2);
                break;
            case R.id.rate_us_button_menu:
                // The market: scheme targets the Play Store app; when no app can handle it,
                // startActivity throws ActivityNotFoundException, which is caught and shown as a
                // toast so the menu call still completes.
                intent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorvatec.web.rattanpuri"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Play Store App Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_button_menu:
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Rattanpuri");
                // The shared text is this message followed by the store listing URL, with blank
                // lines between them.
                String app_url = "\nCheck Out Our App On Play Store and Be Connected With Us\n\n";
                app_url = app_url + "https://play.google.com/store/apps/details?id=com.dorvatec.web.rattanpuri \n\n";
                intent.putExtra(Intent.EXTRA_TEXT, app_url);
                // createChooser makes the user pick the receiving app each time instead of using a
                // default.
                startActivity(Intent.createChooser(intent, "Share With Others "));
                break;
        }

            // Every item, matched or not, reaches this line, so the result is whatever the
            // superclass returns.
            return super.onOptionsItemSelected(item);


    }
}
