// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): the image load listener.
package com.facebook.ads.internal.m;

public interface ag {
    void a();
}
