// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): the interstitial listener.
package com.facebook.ads;

public interface i extends d {
    void d(Ad ad);

    void e(Ad ad);
}
