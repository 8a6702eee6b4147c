// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): the ad listener.
package com.facebook.ads;

public interface d {
    void a(Ad ad);

    void a(Ad ad, c error);

    void b(Ad ad);

    void c(Ad ad);
}
