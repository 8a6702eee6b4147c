// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): a native ad. A load serves the keys
// <placementId>.title, .social, .body, .cta, .icon and .cover (image URLs, relative ones against the file's folder)
// from the Java properties file that the system property fb.ads names; an ID with no key there gets nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.internal.m.af;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class l implements Ad {
    private final String placementId;
    private d listener;
    private Properties served;

    public l(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public void b() {
        served = serve(this, placementId, listener);
    }

    public boolean c() {
        return served != null;
    }

    public String f() {
        return text("title");
    }

    public String i() {
        return text("social");
    }

    public String g() {
        return text("body");
    }

    public String h() {
        return text("cta");
    }

    public a d() {
        return image("icon");
    }

    public a e() {
        return image("cover");
    }

    public void a(View view) {
        a(view, Collections.singletonList(view));
    }

    public void a(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.b(l.this);
                }
            });
        }
    }

    public static void a(a image, ImageView view) {
        if (image != null) {
            new af(view).a(image.a());
        }
    }

    private String text(String key) {
        return served.getProperty(placementId + "." + key);
    }

    private a image(String key) {
        String url = text(key);
        return url == null ? null : new a(url);
    }

    /** Loads the served ads and tells the listener; returns them, or null when this ID has none. */
    static Properties serve(Ad ad, String placementId, d listener) {
        // The file is read and the listener called before the load returns, whereas the Audience
        // Network SDK loads over the network and reports afterwards.
        String file = System.getProperty("fb.ads");
        Properties ads = new Properties();
        boolean found = false;
        if (file != null) {
            try (Reader in = new FileReader(file)) {
                ads.load(in);
            } catch (IOException e) {
            }
            for (String key : ads.stringPropertyNames()) {
                if (key.startsWith(placementId + ".")) {
                    found = true;
                    if (key.endsWith(".icon") || key.endsWith(".cover")) {
                        ads.setProperty(key, new File(file).getAbsoluteFile().toURI().resolve(ads.getProperty(key)).toString());
                    }
                }
            }
        }
        if (!found) {
            listener.a(ad, new c("No fill"));
            return null;
        }
        listener.a(ad);
        return ads;
    }

    public static class a {
        private final String url;

        a(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }
    }
}
