// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): the horizontal ad list.
package com.facebook.ads.internal.view.hscroll;

import android.content.Context;
import android.support.v7.widget.au;

public class b extends au {
    private final int childSpacing;

    public b(Context context, int childSpacing) {
        super(context);
        this.childSpacing = childSpacing;
    }

    public int getChildSpacing() {
        return childSpacing;
    }
}
