// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): an ad error.
package com.facebook.ads;

public class c {
    private final String message;

    public c(String message) {
        this.message = message;
    }
}
