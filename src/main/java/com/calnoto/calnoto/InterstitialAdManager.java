/*
 * Keeps one g per placement id in a static map shared by all callers. loadInterstitial creates the
 * entry on first use, attaches a listener whose callbacks are all empty and then calls a() on it.
 * destroyInterstitial calls c() and drops the entry only when b() returns true, so a later load
 * for the same id builds a new g.
 */
package com.calnoto.calnoto;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.g;
import com.facebook.ads.i;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdManager {
    /**
     * Static, so entries outlive the activity that created them and stay until destroyInterstitial
     * removes them.
     */
    private static Map<String, g> interstitialAds = new HashMap();

    public static void loadInterstitial(Context context, String placementId) {
        g interstitialAd = interstitialAds.get(placementId);
        if (interstitialAd == null) {
            // Built from the application context rather than the calling activity, since the entry
            // outlives that activity.
            interstitialAd = new g(context.getApplicationContext(), placementId);
            interstitialAds.put(placementId, interstitialAd);
        }
        interstitialAd.a(new i() {
            @Override
            public void a(Ad ad) {
            }

            @Override
            public void a(Ad ad, com.facebook.ads.c adError) {
            }

            @Override
            public void b(Ad ad) {
            }

            @Override
            public void c(Ad ad) {
            }

            @Override
            public void d(Ad ad) {
            }

            @Override
            public void e(Ad ad) {
            }
        });
        // A repeated call for an id already in the map reuses the cached g, attaches a fresh
        // listener and calls a() again.
        interstitialAd.a();
    }

    public static void destroyInterstitial(String placementId) {
        g interstitialAd = interstitialAds.get(placementId);
        // An id that was never loaded, or one whose b() is false, leaves the map unchanged and
        // nothing is called.
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
            interstitialAds.remove(placementId);
        }
    }
}
