// Stand-in for the support library's shrunk AppCompatActivity: a plain Activity.
package android.support.v7.app;

import android.app.Activity;
import android.app.ActionBar;

public class c extends Activity {
    /** The activity's action bar, or null when it has none. */
    public a f() {
        ActionBar actionBar = getActionBar();
        // A new wrapper each call; AppCompatActivity returns one kept instance.
        return actionBar == null ? null : new a(actionBar);
    }
}
