// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): the ad image view.
package com.facebook.ads.internal.view;

import android.content.Context;
import android.widget.ImageView;

public class m extends ImageView {
    public m(Context context) {
        super(context);
    }
}
