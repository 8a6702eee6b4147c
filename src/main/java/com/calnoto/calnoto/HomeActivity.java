/*
 * Shows one floating button that flips the stored mute setting and keeps its icon in step with it.
 * Each tap writes the inverted flag through MutePreferences, redraws the icon and starts
 * MuteService so it rereads the flag. It then opens TipsActivity and passes the interstitial
 * placement id that the welcome screen loaded to InterstitialAdManager.destroyInterstitial.
 */
package com.calnoto.calnoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.etumebut.tube.mute.video.mate.R;

public class HomeActivity extends android.support.v7.app.c {
    FloatingActionButton floatingButton;

    /**
     * Reads the stored flag afresh on each call, so the icon follows whatever toggleMute last
     * wrote: pause when muting is on, play when off.
     */
    private void updateIcon() {
        if (new MutePreferences(this).isMuteEnabled()) {
            this.floatingButton.setImageResource(R.mipmap.ic_media_pause);
        } else {
            this.floatingButton.setImageResource(R.mipmap.ic_media_play);
        }
    }

    private void toggleMute() {
        MutePreferences mp = new MutePreferences(this);
        mp.setMuteEnabled(!mp.isMuteEnabled());
        updateIcon();
        // Starting the service again makes its onStartCommand read the flag that was just written.
        startService(new Intent(this, MuteService.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        this.floatingButton = findViewById(R.id.fab);
        this.floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.this.toggleMute();
                startActivity(new Intent(HomeActivity.this, TipsActivity.class));
                InterstitialAdManager.destroyInterstitial("YOUR_INTERSTITIAL_PLACEMENT_ID");
            }
        });
        // Sets the icon at launch from the saved value, before any tap.
        updateIcon();
    }
}
