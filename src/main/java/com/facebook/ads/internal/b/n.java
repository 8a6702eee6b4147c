/*
 * Adapter over a fixed list of l entries, with one image cell per entry. c builds each cell as an
 * m with center-crop scaling wrapped in an f. The bind method sets margins from the scroll view's
 * child spacing, pads the cell by one density-scaled pixel and passes the view to the entry's a.
 * When e() returns an image, it runs an af on the view whose callback tints the background.
 */
package com.facebook.ads.internal.b;

import android.graphics.Color;
import android.support.v7.widget.au;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.internal.m.af;
import com.facebook.ads.internal.m.ag;
import com.facebook.ads.internal.view.f;
import com.facebook.ads.internal.view.m;
import com.facebook.ads.l;

import java.util.List;

public class n extends au.a {
    /**
     * Black at alpha 51 of 255, which is 20% opacity.
     */
    private static final int TINT_COLOR = Color.argb(51, 0, 0, 0);
    private final List<l> ads;
    private final int padding;
    private final int spacing;

    public n(com.facebook.ads.internal.view.hscroll.b scrollView, List<l> ads) {
        float density = scrollView.getContext().getResources().getDisplayMetrics().density;
        this.ads = ads;
        // One dp in pixels, rounded; e.g. density 2.625 gives 3.
        this.padding = Math.round(1.0f * density);
        this.spacing = scrollView.getChildSpacing();
    }

    @Override
    public int a() {
        // The count is the size of the list as passed in, which is stored without copying.
        return this.ads.size();
    }

    @Override
    public au.w a(ViewGroup viewGroup, int i) {
        return c(viewGroup, i);
    }

    @Override
    public void a(au.w viewHolder, int i) {
        a((f) viewHolder, i);
    }

    public void a(final f holder, int i) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The first and last items get double spacing on their outer side.
        marginLayoutParams.setMargins(i == 0 ? this.spacing * 2 : this.spacing, 0, i < this.ads.size() - 1 ? this.spacing : this.spacing * 2, 0);
        // Cleared first, so nothing from an earlier bind of this holder shows before the new image
        // arrives.
        holder.n.setBackgroundColor(Color.TRANSPARENT);
        holder.n.setImageDrawable(null);
        holder.n.setLayoutParams(marginLayoutParams);
        holder.n.setPadding(this.padding, this.padding, this.padding, this.padding);
        l ad = this.ads.get(i);
        ad.a(holder.n);
        l.a image = ad.e();
        // With no image, the cell stays transparent and empty.
        if (image != null) {
            af imageTask = new af(holder.n);
            imageTask.a(new ag() {
                @Override
                public void a() {
                    holder.n.setBackgroundColor(n.TINT_COLOR);
                }
            });
            imageTask.a(image.a());
        }
    }

    public f c(ViewGroup viewGroup, int i) {
        m imageView = new m(viewGroup.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new f(imageView);
    }
}
