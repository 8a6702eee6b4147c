// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): the AdChoices view.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class b extends TextView {
    public b(Context context, l ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
