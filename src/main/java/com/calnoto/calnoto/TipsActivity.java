/*
 * Shows the tips screen, an optional rating entry and the native ad that the welcome screen
 * loaded. It records the first opening time under key_start in the shared "settings" file. Once
 * more than a day has passed and the rate entry has never been tapped (key_rate), the entry is
 * shown, and a tap opens the app's store page. NativeAdManager.renderNativeAd draws the ad using
 * the same placement id string the welcome screen loaded.
 */
package com.calnoto.calnoto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.etumebut.tube.mute.video.mate.R;

public class TipsActivity extends android.support.v7.app.c {
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        prefs = getSharedPreferences("settings", MODE_PRIVATE);

        long startTime = prefs.getLong("key_start", 0);
        // 0 is the default for a missing key, so the first visit stores the current time and later
        // visits keep it.
        if (startTime < 1) {
            startTime = System.currentTimeMillis();
            prefs.edit().putLong("key_start", startTime).apply();
        }

        TextView rate = findViewById(R.id.item_rate);
        boolean isRate = prefs.getBoolean("key_rate", false);
        // Show the rate entry one day after the first start, until it has been tapped.
        if (System.currentTimeMillis() - startTime > DateUtils.DAY_IN_MILLIS && !isRate) {
            rate.setVisibility(View.VISIBLE);
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored before the intent is tried, so the entry stays hidden on
                    // later visits even if no app handles the market link and the exception is
                    // ignored.
                    prefs.edit().putBoolean("key_rate", true).apply();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            rate.setVisibility(View.GONE);
        }
        // Leaves the container unchanged when no loaded ad is waiting under this id.
        NativeAdManager.renderNativeAd("YOUR_NATIVE_PLACEMENT_ID", findViewById(R.id.ad_container));
    }
}
