// Stand-in for the support library's shrunk ActionBar: hands on to the platform action bar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void b() {
        actionBar.show();
    }

    public void c() {
        actionBar.hide();
    }
}
