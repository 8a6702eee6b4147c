// Stand-in for the support library's shrunk RecyclerView: a view group with its adapter and holder types.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class au extends ViewGroup {
    public au(Context context) {
        super(context);
    }

    /**
     * Places no children, unlike RecyclerView, which lays them out.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public abstract static class a {
        public abstract int a();

        public abstract w a(ViewGroup parent, int viewType);

        public abstract void a(w holder, int position);
    }

    public static class w {
        public final View itemView;

        public w(View itemView) {
            this.itemView = itemView;
        }
    }
}
