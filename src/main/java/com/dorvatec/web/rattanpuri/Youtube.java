/*
 * Shows the page named by the launching Intent's "Link" extra in a WebView that prefers cached
 * content, with fullscreen video support and a banner ad. The WebViewClient refuses every link
 * navigation from the page and keeps a progress dialog up from page start to page finish. MyChrome
 * moves a video's fullscreen view onto the window's decor view. onShowCustomView saves the system
 * UI flags and orientation before going immersive, and onHideCustomView restores them and notifies
 * the WebView. Back steps through the WebView history before leaving the activity.
 */
package com.dorvatec.web.rattanpuri;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Youtube extends Activity {
    WebView webview;
    AdView adview;
    LinearLayout ll;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

ll=findViewById(R.id.linearlayout_youtube);
    adview=(AdView)findViewById(R.id.adviewyoutube);
    // The request is built here but sent only after the WebView is set up.
    AdRequest ar=new AdRequest.Builder().build();


        webview=findViewById(R.id.webview_youtube);
        String url_get=getIntent().getStringExtra("Link");
        Log.d("urlgetinyou","------------"+url_get);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        // A cached copy is used even if expired; the network is used only when nothing is cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Installed before loadUrl, so it is in place for the first page.
        webview.setWebChromeClient(new MyChrome());
        webview.loadUrl(url_get);
        webview.setWebViewClient(new WebViewClient() {
            ProgressDialog pd=null;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true for every URL means the WebView loads none of the page's link
                // navigations, so the view stays on the page given in "Link".
                return true;
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A start that arrives before the previous page finished would otherwise leave the
                // old dialog on screen with no reference left to dismiss it.
                if(pd!=null) pd.dismiss();
                pd=new ProgressDialog(Youtube.this);
                pd.setTitle("Please Wait.......");
                pd.setMessage("Fetching Data.....");
                pd.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog opened by onPageStarted, which must have run first because pd
                // starts as null.
                pd.dismiss();
                super.onPageFinished(view, url);
            }
        });
    adview.loadAd(ar);
        // The container is hidden when no ad loads and shown once one does.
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
    public void onBackPressed() {
        // Walks the WebView history first; the activity closes only when there is no earlier page.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
   private class MyChrome extends WebChromeClient {
       protected FrameLayout mFullscreenContainer;
       private View mCustomView;
       /**
        * Saved by onShowCustomView and put back by onHideCustomView, so the two calls must come in
        * pairs.
        */
       private int mOriginalSystemUiVisibility;
       private int mOriginalOrientation;
       private CustomViewCallback mCustomViewCallback;

       public MyChrome() {}

       public Bitmap getDefaultVideoPoster()
       {
           if (Youtube.this == null)
           {
               return null;
           }
           // WebView shows this bitmap for video elements that have no poster of their own.
           return BitmapFactory.decodeResource(Youtube.this.getApplicationContext().getResources(), R.drawable.youtube);
       }

       public void onHideCustomView()
       {
           ((FrameLayout)Youtube.this.getWindow().getDecorView()).removeView(this.mCustomView);
           this.mCustomView = null;
           Youtube.this.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
           Youtube.this.setRequestedOrientation(this.mOriginalOrientation);
           this.mCustomViewCallback.onCustomViewHidden();
           this.mCustomViewCallback = null;
       }

       // shows the fullscreen video view on top of the decor view with immersive flags
       public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback)
       {
           // A show request while a view is already up closes the current one and does not show
           // the new one.
           if (this.mCustomView != null)
           {
               onHideCustomView();
               return;
           }
           this.mCustomView = paramView;
           // Captured before the flags below change them, so hide can restore the exact earlier
           // values.
           this.mOriginalSystemUiVisibility = Youtube.this.getWindow().getDecorView().getSystemUiVisibility();
           this.mOriginalOrientation = Youtube.this.getRequestedOrientation();
           this.mCustomViewCallback = paramCustomViewCallback;
           ((FrameLayout)Youtube.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
           // Hides the status and navigation bars and lays content under them; IMMERSIVE keeps the
           // bars hidden during interaction until the user swipes from an edge.
           Youtube.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
       }
   }
}
