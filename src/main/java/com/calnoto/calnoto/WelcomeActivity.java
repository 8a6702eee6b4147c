/*
 * Runs a full-screen splash that hides its controls right after creation, starts ad loading for
 * the two placement ids used later, and moves to HomeActivity after six seconds. All delayed work
 * goes through one Handler: hideControls cancels any pending show and posts hideSystemUiRunnable
 * 100 ms out, and each touch on the content reschedules delayedHideRunnable three seconds out.
 * onPostCreate hides everything, which relies on onCreate having already assigned
 * fullscreenContent and controlsView.
 */
package com.calnoto.calnoto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.etumebut.tube.mute.video.mate.R;

public class WelcomeActivity extends android.support.v7.app.c {
    /**
     * A single handler for all runnables, so removeCallbacks can cancel whatever was posted
     * earlier.
     */
    private final Handler handler = new Handler();
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            // Applies the fixed flag set to the content view once the 100 ms delay from
            // hideControls has passed.
            WelcomeActivity.this.fullscreenContent.setSystemUiVisibility(4871);
        }
    };
    private View fullscreenContent;
    private View controlsView;
    private boolean controlsVisible;

    private final Runnable showControlsRunnable = new Runnable() {
        @Override
        public void run() {
            // When f() returns null, only the controls view is changed.
            android.support.v7.app.a actionBar = WelcomeActivity.this.f();
            if (actionBar != null) {
                actionBar.b();
            }
            WelcomeActivity.this.controlsView.setVisibility(View.VISIBLE);
        }
    };

    private final Runnable delayedHideRunnable = new Runnable() {
        @Override
        public void run() {
            WelcomeActivity.this.hideControls();
        }
    };

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false leaves the touch unconsumed, so the content view still gets its
            // normal handling.
            WelcomeActivity.this.scheduleHide(3000);
            return false;
        }
    };

    private void scheduleHide(int delay) {
        // Cancelling first keeps at most one hide pending; touches at 0 s and 2 s hide the
        // controls at 5 s, not 3 s.
        this.handler.removeCallbacks(this.delayedHideRunnable);
        this.handler.postDelayed(this.delayedHideRunnable, delay);
    }

    private void hideControls() {
        android.support.v7.app.a actionBar = f();
        if (actionBar != null) {
            actionBar.c();
        }
        this.controlsView.setVisibility(View.GONE);
        this.controlsVisible = false;
        // Cancels a pending show so that it cannot undo this hide.
        this.handler.removeCallbacks(this.showControlsRunnable);
        this.handler.postDelayed(this.hideSystemUiRunnable, 100);
    }

    /**
     * Empty override, so back presses are ignored on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_welcome);
        this.controlsVisible = true;
        this.controlsView = findViewById(R.id.fullscreen_content_controls);
        this.fullscreenContent = findViewById(R.id.fullscreen_content);
        this.fullscreenContent.setOnTouchListener(this.touchListener);
        // Move on to the home screen after the splash delay.
        this.fullscreenContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                    // finish removes the splash so that back from HomeActivity does not return
                    // here; an exception while starting is ignored.
                    finish();
                } catch (Exception e) {
                }
            }
        }, 6000L);
        // Started here so the cached entries exist when HomeActivity and TipsActivity use the same
        // id strings.
        InterstitialAdManager.loadInterstitial(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        NativeAdManager.loadNativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        this.hideControls();
    }

}
