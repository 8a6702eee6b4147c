// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): the holder of an ad image view.
package com.facebook.ads.internal.view;

import android.support.v7.widget.au;

public class f extends au.w {
    public final m n;

    public f(m view) {
        super(view);
        this.n = view;
    }
}
