// Stand-in for the ad SDK's banner view, which no registry serves. There is no ad network here:
// the view stays empty, and once loadAd has returned it tells its listener that no ad loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // 3 is the SDK's code for a request that found no ad.
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }
}
