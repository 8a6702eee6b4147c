/*
 * Robolectric tests that drive the app's activities and mute service through their views,
 * preferences and the audio manager. Ads come from a temporary properties file whose path serve()
 * puts in the fb.ads system property, so a test must call serve() before the load it depends on.
 * ads() reads the managers' static ad maps by reflection, which lets tests check which ad objects
 * exist and whether they loaded. idle() advances the main looper's clock, and every timed step
 * (the splash delay, the hide delay) is reached through it, so elapsed times in a test are sums of
 * its idle() calls.
 */
package com.calnoto.calnoto;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;
import static android.media.AudioManager.STREAM_MUSIC;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.etumebut.tube.mute.video.mate.R;
import com.facebook.ads.g;
import com.facebook.ads.internal.b.n;
import com.facebook.ads.internal.view.f;
import com.facebook.ads.internal.view.hscroll.b;
import com.facebook.ads.l;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The app's jobs and the rules they rest on; the ad stand-in serves the ads that serve() writes. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Placement IDs the app loads, as the splash test shows; served keys must begin with one of
     * these IDs and a dot, or the load gets no fill.
     */
    static final String NATIVE = "YOUR_NATIVE_PLACEMENT_ID";
    static final String INTERSTITIAL = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the app reads; writes here use commit() so they are stored before
     * the next activity or service start reads them.
     */
    final SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    ServiceController<MuteService> service;

    /**
     * Each argument becomes one or more lines of a new temporary file, and fb.ads now points at it
     * for every later load; with no arguments the file is empty, so every load gets no fill.
     */
    static void serve(String... ads) throws Exception {
        File file = File.createTempFile("ads", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList(ads));
        System.setProperty("fb.ads", file.getPath());
    }

    /** A native ad with all texts, whose icon and cover are the play icon. */
    static String ad(String id) {
        // An absolute file URI, so resolving it against the properties file's folder leaves it
        // unchanged.
        String image = new File("src/main/res/mipmap/ic_media_play.png").toURI().toString();
        return id + ".title=Title\n" + id + ".social=Social\n" + id + ".body=Body\n" + id + ".cta=Install\n"
                + id + ".icon=" + image + "\n" + id + ".cover=" + image;
    }

    static Map<String, ?> ads(Class<?> manager) throws Exception {
        // The field name is picked by class: NativeAdManager gives nativeAds, any other class
        // gives interstitialAds; both are static, hence get(null).
        Field field = manager.getDeclaredField(manager == NativeAdManager.class ? "nativeAds" : "interstitialAds");
        field.setAccessible(true);
        return (Map<String, ?>) field.get(null);
    }

    static <T extends Activity> T open(Class<T> type) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be queried and clicked at once.
        return Robolectric.buildActivity(type).setup().get();
    }

    static void idle(long ms) {
        // Runs every task due within the given time on the main looper, moving its clock forward
        // by exactly that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String started(Intent intent) {
        // Only explicit intents have a component; an implicit one would fail here on null.
        return intent.getComponent().getClassName();
    }

    // Splash

    @Test
    public void launcherSplashHidesLoadsAdsIgnoresBackAndOpensHomeAfterSixSeconds() throws Exception {
        // Any key with the ID prefix counts as a fill, so the single title key is enough to load
        // the interstitial.
        serve(ad(NATIVE), INTERSTITIAL + ".title=Offer");
        // Cleared so the splash creates fresh ad objects and the checks below see its own loads.
        ads(NativeAdManager.class).clear();
        ads(InterstitialAdManager.class).clear();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), started(launch));
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        View content = splash.findViewById(R.id.fullscreen_content);
        assertFalse(splash.getActionBar().isShowing());
        assertEquals(View.GONE, splash.findViewById(R.id.fullscreen_content_controls).getVisibility());
        // The flags change only after delayed work runs, so right after setup they are still 0.
        assertEquals(0, content.getSystemUiVisibility());
        idle(100);
        assertEquals(4871, content.getSystemUiVisibility());
        assertTrue(((g) ads(InterstitialAdManager.class).get(INTERSTITIAL)).b());
        assertTrue(((l) ads(NativeAdManager.class).get(NATIVE)).c());
        // Back must not close the splash: the checks below expect it to stay open until its timer.
        splash.onBackPressed();
        // Total elapsed time 100 + 4900 = 5000 ms, so the splash must still be open here.
        idle(4900);
        assertFalse(splash.isFinishing());
        // Now 6100 ms have passed, past the six seconds, so the home screen has been started.
        idle(1100);
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity.class.getName(), started(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void eachTouchRestartsTheThreeSecondHide() {
        WelcomeActivity splash = open(WelcomeActivity.class);
        View content = splash.findViewById(R.id.fullscreen_content);
        View controls = splash.findViewById(R.id.fullscreen_content_controls);
        // Made visible by hand, since the splash hides these controls when it opens.
        controls.setVisibility(View.VISIBLE);
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The second touch at 2000 ms must cancel the first hide; otherwise the controls would
        // vanish 1000 ms into the next wait.
        idle(2000);
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // One millisecond short of three seconds after the second touch, the controls must still
        // show.
        idle(2999);
        assertEquals(View.VISIBLE, controls.getVisibility());
        idle(1);
        assertEquals(View.GONE, controls.getVisibility());
    }

    // Home and interstitial

    static int icon(HomeActivity home) {
        // getCreatedFromResId gives the resource the drawable was made from, which tells the play
        // icon from the pause icon.
        return shadowOf(((ImageView) home.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachTapFlipsFlagAndIconStartsMuteServiceAndTips() {
        HomeActivity home = open(HomeActivity.class);
        assertEquals(R.mipmap.ic_media_play, icon(home));
        home.findViewById(R.id.fab).performClick();
        assertTrue(settings.getBoolean("key_enable_mute", false));
        assertEquals(R.mipmap.ic_media_pause, icon(home));
        // One tap must both start the service and open the tips screen; each check takes the next
        // queued start.
        assertEquals(MuteService.class.getName(), started(shadowOf(app).getNextStartedService()));
        assertEquals(TipsActivity.class.getName(), started(shadowOf(home).getNextStartedActivity()));
        // The second tap only clears the flag and restores the icon; no further starts are
        // checked.
        home.findViewById(R.id.fab).performClick();
        assertFalse(settings.getBoolean("key_enable_mute", true));
        assertEquals(R.mipmap.ic_media_play, icon(home));
    }

    @Test
    public void iconFollowsTheStoredFlagWhenOpened() {
        settings.edit().putBoolean("key_enable_mute", true).commit();
        assertEquals(R.mipmap.ic_media_pause, icon(open(HomeActivity.class)));
    }

    @Test
    public void interstitialIsOnePerIdAndATapDestroysItOnlyWhenLoaded() throws Exception {
        Map<String, ?> ads = ads(InterstitialAdManager.class);
        // An empty file, so the load below stores an ad object that is not loaded.
        serve();
        InterstitialAdManager.loadInterstitial(app, INTERSTITIAL);
        g ad = (g) ads.get(INTERSTITIAL);
        // A tap with an unloaded ad must leave the same object in the map.
        open(HomeActivity.class).findViewById(R.id.fab).performClick();
        assertSame(ad, ads.get(INTERSTITIAL));
        serve(INTERSTITIAL + ".title=Offer");
        // Loading the same ID again reuses the stored object instead of creating another one, and
        // this time it loads.
        InterstitialAdManager.loadInterstitial(app, INTERSTITIAL);
        assertSame(ad, ads.get(INTERSTITIAL));
        assertTrue(ad.b());
        // A tap with a loaded ad destroys it (b() turns false) and removes its map entry.
        open(HomeActivity.class).findViewById(R.id.fab).performClick();
        assertFalse(ad.b());
        assertFalse(ads.containsKey(INTERSTITIAL));
    }

    // Mute service

    void start(boolean mute) {
        // The flag is committed before the service starts because the service reads it on a start
        // command, not on rotation.
        settings.edit().putBoolean("key_enable_mute", mute).commit();
        // Start flags 0 and start ID 1.
        service = Robolectric.buildService(MuteService.class).create().startCommand(0, 1);
    }

    void turn(int orientation, int volume) {
        Configuration config = new Configuration();
        config.orientation = orientation;
        // The configuration is handed straight to the service, so no activity needs to rotate.
        service.get().onConfigurationChanged(config);
        assertEquals(volume, audio.getStreamVolume(STREAM_MUSIC));
    }

    @Test
    public void afterTheHomeTapPortraitMutesAndLandscapeRestores() {
        open(HomeActivity.class).findViewById(R.id.fab).performClick();
        service = Robolectric.buildService(MuteService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Volume 7 is set after the start so that portrait has a known level to save.
        audio.setStreamVolume(STREAM_MUSIC, 7, 0);
        turn(ORIENTATION_PORTRAIT, 0);
        // A second portrait must not save the 0 it set as the level to restore; otherwise
        // landscape would give 0 instead of 7.
        turn(ORIENTATION_PORTRAIT, 0);
        turn(ORIENTATION_LANDSCAPE, 7);
    }

    @Test
    public void landscapeFirstRestoresAThirdOfTheMaximum() {
        start(true);
        // With no portrait first there is no saved level, so landscape falls back to the maximum
        // divided by 3 with integer division, e.g. a maximum of 15 gives 5.
        turn(ORIENTATION_LANDSCAPE, audio.getStreamMaxVolume(STREAM_MUSIC) / 3);
    }

    @Test
    public void theFlagCountsAsReadAtTheLastStart() {
        start(false);
        audio.setStreamVolume(STREAM_MUSIC, 7, 0);
        // The flag turns on after the start, so the next two rotations must leave 7 in place.
        settings.edit().putBoolean("key_enable_mute", true).commit();
        turn(ORIENTATION_PORTRAIT, 7);
        turn(ORIENTATION_LANDSCAPE, 7);
        // A new start command rereads the flag, and from then on portrait mutes.
        service.startCommand(0, 2);
        turn(ORIENTATION_PORTRAIT, 0);
    }

    // Tips: rate entry and native ad

    @Test
    public void rateEntryShowsAfterADayUntilTappedAndOpensTheStore() {
        long before = System.currentTimeMillis();
        // The first open stores the current time under key_start and keeps the entry hidden.
        assertEquals(View.GONE, open(TipsActivity.class).findViewById(R.id.item_rate).getVisibility());
        assertTrue(settings.getLong("key_start", 0) >= before);
        // Moving key_start one day and one second back makes the next open show the entry.
        settings.edit().putLong("key_start", before - android.text.format.DateUtils.DAY_IN_MILLIS - 1000).commit();
        TipsActivity tips = open(TipsActivity.class);
        View rate = tips.findViewById(R.id.item_rate);
        assertEquals(View.VISIBLE, rate.getVisibility());
        // The tap records key_rate, which hides the entry on every later open, and opens the store
        // page by a market URI.
        rate.performClick();
        assertTrue(settings.getBoolean("key_rate", false));
        assertEquals("market://details?id=com.etumebut.tube.mute.video.mate", shadowOf(tips).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, open(TipsActivity.class).findViewById(R.id.item_rate).getVisibility());
    }

    @Test
    public void nativeAdLoadedAtTheSplashRendersOnceWithOnlyTitleAndCallToActionClickable() throws Exception {
        serve(ad(NATIVE));
        // Opening the splash loads the native ad into the manager's map; the tips screen only
        // renders what is already loaded.
        open(WelcomeActivity.class);
        ViewGroup container = open(TipsActivity.class).findViewById(R.id.ad_container);
        assertEquals(1, container.getChildCount());
        View ad = container.getChildAt(0);
        int[] ids = {R.id.native_ad_title, R.id.native_ad_social_context, R.id.native_ad_body, R.id.native_ad_call_to_action};
        String[] texts = {"Title", "Social", "Body", "Install"};
        for (int i = 0; i < ids.length; i++) {
            TextView view = ad.findViewById(ids[i]);
            assertEquals(texts[i], view.getText().toString());
            // Index 0 is the title and 3 the call to action; only these two take clicks.
            assertEquals(i == 0 || i == 3, view.hasOnClickListeners());
        }
        for (int id : new int[] {R.id.native_ad_icon, R.id.native_ad_media}) {
            assertNotNull(((ImageView) ad.findViewById(id)).getDrawable());
            assertFalse(ad.findViewById(id).hasOnClickListeners());
        }
        // The AdChoices view is added once inside its container.
        assertEquals(1, ((ViewGroup) ad.findViewById(R.id.ad_choices_container)).getChildCount());
        // Rendering again must keep the same child and not add a second one.
        NativeAdManager.renderNativeAd(NATIVE, container);
        assertSame(ad, container.getChildAt(0));
    }

    @Test
    public void withNoAdServedTheContainerKeepsItsContent() throws Exception {
        serve();
        // No fill leaves the container with no children.
        NativeAdManager.loadNativeAd(app, NATIVE);
        assertEquals(0, ((ViewGroup) open(TipsActivity.class).findViewById(R.id.ad_container)).getChildCount());
    }

    // Horizontal ad list adapter n

    l load(String id) throws Exception {
        NativeAdManager.loadNativeAd(app, id);
        return (l) ads(NativeAdManager.class).get(id);
    }

    static int[] bind(n adapter, f holder, int position) {
        // Binds the position into the same holder and returns the left and right margins set on
        // its image view.
        adapter.a(holder, position);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.n.getLayoutParams();
        return new int[] {params.leftMargin, params.rightMargin};
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void adListFollowsItsListAndBindsSpacingPaddingAndATintOnlyOnceACoverShows() throws Exception {
        // The first ad has a cover image, the second only a title.
        serve(ad("covered"), "plain.title=Plain");
        List<l> ads = new ArrayList<>(Arrays.asList(load("covered"), load("plain"), load("covered")));
        // The adapter is given the list itself, so the removal below changes its count without any
        // call to it.
        n adapter = new n(new b(app, 8), ads);
        assertEquals(3, adapter.a());
        // The xxhdpi qualifier sets a density of 3, which the pixel paddings checked below are
        // measured in.
        f holder = adapter.c(new FrameLayout(app), 0);
        // Outer ends get 16 and inner sides get 8: with three items, the first has 16 left, the
        // last 16 right, and the middle 8 on both sides.
        int[][] margins = {{16, 8}, {8, 8}, {8, 16}};
        for (int i = 0; i < 3; i++) {
            // The same holder serves all three positions, so each bind must reset what the last
            // one set: position 1 follows a covered ad and must still end with no tint and no
            // image.
            assertArrayEquals(margins[i], bind(adapter, holder, i));
            assertArrayEquals(new int[] {3, 3, 3, 3}, new int[] {holder.n.getPaddingLeft(), holder.n.getPaddingTop(), holder.n.getPaddingRight(), holder.n.getPaddingBottom()});
            assertTrue(holder.n.hasOnClickListeners());
            // The tint is set only for an ad whose cover loaded; the plain ad keeps a transparent
            // background.
            assertEquals(i == 1 ? 0 : Color.argb(51, 0, 0, 0), ((ColorDrawable) holder.n.getBackground()).getColor());
            assertEquals(i != 1, holder.n.getDrawable() != null);
        }
        ads.subList(1, 3).clear();
        assertEquals(1, adapter.a());
        // With one item left, it is both first and last, so it gets 16 on both sides.
        assertArrayEquals(new int[] {16, 16}, bind(adapter, holder, 0));
    }
}
