/*
 * Shows a splash screen that plays a sound, runs a ten-second animation on its image, starts
 * mainService, and opens HomeNew twelve seconds after creation. Any pause, including the one
 * caused by opening HomeNew, releases the player and finishes the activity, and onDestroy then
 * cancels a launch that is still pending.
 */
package com.dorvatec.web.rattanpuri;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class splash_screen extends Activity {

    MediaPlayer mp;
    boolean play = false;
    Handler handler;

    @Override
    protected void onStart() {
        super.onStart();
        mp = MediaPlayer.create(this, R.raw.mu);
        mp.start();

        ObjectAnimator animator = (ObjectAnimator) AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.splash_ani);
        animator.setTarget((ImageView) findViewById(R.id.imageView1));
        // 10000 ms replaces the resource's duration, so the animation ends two seconds before the
        // 12000 ms launch.
        animator.setDuration(10000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // The service is started at every creation; its own alive check keeps the restart threads
        // from doubling.
        startService(new Intent(this, mainService.class));
        // The delayed launch is cancelled when this activity is destroyed, as it is once onPause
        // has finished it.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(splash_screen.this, HomeNew.class);
                startActivity(intent);
            }
        }, 12000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mp.release();
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
