// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): the media view, showing the ad's cover image.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(l ad) {
        l.a(ad.e(), this);
    }
}
