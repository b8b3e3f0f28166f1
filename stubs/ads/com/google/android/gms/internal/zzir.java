// Stand-in for the ad SDK's internal helper that mainService calls: it runs a task on the main
// looper.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzir {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
