// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): an interstitial ad, served as l serves a native ad.
package com.facebook.ads;

import android.content.Context;

public class g implements Ad {
    private final String placementId;
    private i listener;
    private boolean loaded;

    public g(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(i listener) {
        this.listener = listener;
    }

    public void a() {
        // Loads at once from the file, unlike the SDK's asynchronous load.
        loaded = l.serve(this, placementId, listener) != null;
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        loaded = false;
    }
}
