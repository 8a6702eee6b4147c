// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): loads the image at a URL into a view, then tells the listener.
package com.facebook.ads.internal.m;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class af {
    private final ImageView view;
    private ag listener;

    public af(ImageView view) {
        this.view = view;
    }

    public void a(ag listener) {
        this.listener = listener;
    }

    public void a(String url) {
        Bitmap bitmap;
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return;
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            if (listener != null) {
                listener.a();
            }
        }
    }
}
