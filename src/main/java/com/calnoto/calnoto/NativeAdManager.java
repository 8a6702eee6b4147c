/*
 * Keeps one l per placement id in a static map: loadNativeAd creates the entry early and
 * renderNativeAd uses it later. Rendering happens only when c() on the cached entry returns true.
 * It then inflates native_ad_layout into the given container, copies the entry's text and image
 * fields into the layout's views, and passes the container with the title and call-to-action
 * button to a(container, views). Finally it removes the entry, so each loaded object is shown at
 * most once.
 */
package com.calnoto.calnoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etumebut.tube.mute.video.mate.R;
import com.facebook.ads.Ad;
import com.facebook.ads.MediaView;
import com.facebook.ads.d;
import com.facebook.ads.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdManager {
    private static Map<String, l> nativeAds = new HashMap();

    public static void loadNativeAd(Context context, String placementId) {
        l nativeAd = nativeAds.get(placementId);
        if (nativeAd == null) {
            // Uses the application context, since the cached entry outlives the welcome screen
            // that loads it.
            nativeAd = new l(context.getApplicationContext(), placementId);
            nativeAds.put(placementId, nativeAd);
        }
        nativeAd.a(new d() {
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
        });
        // The listener callbacks are empty, so nothing reacts here; renderNativeAd checks c()
        // instead.
        nativeAd.b();
    }

    public static void renderNativeAd(String placementId, ViewGroup container) {
        l nativeAd = nativeAds.get(placementId);
        // An id that was never loaded, was already rendered or whose c() is false leaves the
        // container as it was.
        if (nativeAd != null && nativeAd.c()) {
            // Inflated with attachToRoot false so the container supplies the layout params, then
            // added by hand after the old children are cleared.
            LinearLayout adView = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.native_ad_layout, container, false);
            container.removeAllViews();
            container.addView(adView);
            ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(nativeAd.f());
            nativeAdSocialContext.setText(nativeAd.i());
            nativeAdBody.setText(nativeAd.g());
            nativeAdCallToAction.setText(nativeAd.h());
            l.a(nativeAd.d(), nativeAdIcon);
            nativeAdMedia.setNativeAd(nativeAd);
            ((LinearLayout) adView.findViewById(R.id.ad_choices_container)).addView(new com.facebook.ads.b(container.getContext(), nativeAd, true));
            List<View> clickableViews = new ArrayList();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Only the title and the button go into the views list; the whole container is passed
            // alongside.
            nativeAd.a(container, clickableViews);
            // Because the entry is removed here, a second call for the same id does nothing until
            // loadNativeAd runs again.
            nativeAds.remove(placementId);
        }
    }
}
