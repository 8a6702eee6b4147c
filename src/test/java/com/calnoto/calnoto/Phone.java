// The start, not a test: Robolectric plays the phone. It opens the launcher activity, carries out the
// comma-separated steps of -Dsteps (wait:MS, tap:ID, rotate:port|land, back) and prints the screen after each.
package com.calnoto.calnoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    /**
     * The back stack, with the top activity last.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Keyed by class name, so a service started again gets another start command on the same
     * instance instead of a second one.
     */
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity is resolved from the package manager instead of named, so whatever
        // the manifest marks as launcher opens first.
        open(main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name));
        settle("start");
        // An empty or missing steps property splits into one empty step, which matches no action
        // but still settles and prints once.
        for (String step : System.getProperty("steps", "").split(",")) {
            // A wait or tap without a value after the colon fails on the missing s[1].
            String[] s = step.split(":");
            if (s[0].equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(s[1])));
            } else if (s[0].equals("tap")) {
                // The ID is looked up by resource name; getIdentifier returns 0 for a name the app
                // lacks.
                View view = top().get().findViewById(app.getResources().getIdentifier(s[1], "id", app.getPackageName()));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                // Down then up 50 ms later, so the view sees a complete touch and its click
                // listener fires on release.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 0, 0));
            } else if (s[0].equals("rotate")) {
                // The plus sign adds port or land to the current qualifiers instead of replacing
                // them all.
                RuntimeEnvironment.setQualifiers("+" + s[1]);
                // Only the top activity is given the change; activities below it keep the old
                // configuration.
                top().configurationChange(app.getResources().getConfiguration()).visible();
                for (ServiceController<? extends Service> service : services.values()) {
                    // Services get the new configuration by a direct call, since nothing else here
                    // delivers it to them.
                    service.get().onConfigurationChanged(app.getResources().getConfiguration());
                }
            } else if (s[0].equals("back")) {
                top().get().onBackPressed();
            }
            settle(step);
        }
    }

    ActivityController<? extends Activity> top() {
        // Throws when the stack is empty, so any step after the last activity finishes fails here.
        return activities.get(activities.size() - 1);
    }

    void open(Intent intent) throws Exception {
        if (!activities.isEmpty()) {
            // The previous top is paused and stopped before the new one is set up.
            top().pause().stop();
        }
        // The class comes from the intent's component, so only explicit intents can be opened.
        activities.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
    }

    /** Creates what the app started and destroys what it finished, then prints the screen. */
    void settle(String step) throws Exception {
        // Runs posted work first, since starts and finishes may come from it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            // Every start goes to the same controller with start ID 1, carrying the latest intent.
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Implicit intents, such as a store link, are taken off the queue but open nothing.
            if (intent.getComponent() != null) {
                open(intent);
            }
        }
        // Scans from the top down so that removing an entry never shifts one not yet checked.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> gone = activities.remove(i);
                // After the removal, i equals the size only when the finished activity was the
                // top; then it is paused and stopped and the one below resumes. Finished
                // activities lower down were stopped when covered, so they are only destroyed.
                if (i == activities.size()) {
                    gone.pause().stop();
                    if (!activities.isEmpty()) {
                        top().restart().resume();
                    }
                }
                gone.destroy();
            }
        }
        // Runs work posted by the lifecycle calls above before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + step + ": " + (activities.isEmpty() ? "the phone's home" : top().get().getClass().getName()));
        if (!activities.isEmpty()) {
            print(top().get().getWindow().getDecorView());
        }
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        System.out.println("music volume " + audio.getStreamVolume(AudioManager.STREAM_MUSIC) + " of " + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    void print(View view) {
        // Prints only shown views with app resource IDs, whose top byte is 0x7f; views without an
        // ID or with framework IDs are skipped, but their children are still visited.
        if (view.isShown() && view.getId() >>> 24 == 0x7f) {
            String line = "  " + app.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                line += " \"" + ((TextView) view).getText() + "\"";
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                int drawable = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
                // A drawable not made from a resource, such as a loaded ad image, prints as image.
                line += " " + (drawable > 0 ? app.getResources().getResourceEntryName(drawable) : "image");
            }
            System.out.println(line);
        }
        // The loop condition checks the type on every pass, so a plain view visits no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
