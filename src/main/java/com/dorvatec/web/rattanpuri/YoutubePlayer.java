/*
 * Plays the page named by the "Link" extra in a WebView with JavaScript, file access and
 * fullscreen video, without ads. Its WebViewClient lets every link load inside the view and shows
 * a progress dialog from each page start to its finish. MyChrome puts a video's fullscreen view on
 * the decor view and restores the saved system UI flags and orientation when it hides, so show and
 * hide must come in pairs. Back walks the WebView history before closing the activity.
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
import android.widget.RelativeLayout;

public class YoutubePlayer extends Activity {
    WebView webview;
    LinearLayout ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        webview=findViewById(R.id.webview_you);
        String url_get=getIntent().getStringExtra("Link");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webview.setWebChromeClient(new MyChrome());
        webview.loadUrl(url_get);
        // With true, disk files are cleared as well; the WebView cache is per application, so this
        // also empties what Youtube's cache-first loading would read.
        webview.clearCache(true);
        webview.setWebViewClient(new WebViewClient() {
            ProgressDialog pd=null;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.d("this1",":-"+url);
                boolean check=false;
                // False for every URL, so each link loads inside this WebView and adds to the
                // history that onBackPressed walks.
                return check;
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A start that arrives before the previous page finished would otherwise leave the
                // old dialog on screen with no reference left to dismiss it.
                if(pd!=null) pd.dismiss();
                pd=new ProgressDialog(YoutubePlayer.this);
                pd.setTitle("Please Wait.......");
                pd.setMessage("Loading.....");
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

    private class MyChrome extends WebChromeClient
    {
        protected FrameLayout mFullscreenContainer;
        private View mCustomView;
        private RelativeLayout mContentView;
        /**
         * Saved by onShowCustomView and put back by onHideCustomView, so the two calls must come
         * in pairs.
         */
        private int mOriginalSystemUiVisibility;
        private int mOriginalOrientation;
        private CustomViewCallback mCustomViewCallback;
        FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        public MyChrome() {}

        public Bitmap getDefaultVideoPoster()
        {
            if (YoutubePlayer.this == null)
            {
                return null;
            }
            // WebView shows this bitmap for video elements that have no poster of their own.
            return BitmapFactory.decodeResource(YoutubePlayer.this.getApplicationContext().getResources(), R.drawable.youtube);
        }

        public void onHideCustomView()
        {
            ((FrameLayout)YoutubePlayer.this.getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            YoutubePlayer.this.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            YoutubePlayer.this.setRequestedOrientation(this.mOriginalOrientation);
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
            this.mOriginalSystemUiVisibility = YoutubePlayer.this.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = YoutubePlayer.this.getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout)YoutubePlayer.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Hides the status and navigation bars and lays content under them; IMMERSIVE keeps
            // the bars hidden during interaction until the user swipes from an edge.
            YoutubePlayer.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
