/*
 * Base class for Robolectric tests that run the app against a local server. The server starts once
 * per JVM and is trusted. Before every test, startApp wipes the mutable static fields of the
 * listed classes and points AppConfig at the server, so tests share no state. Helpers rebuild what
 * a real launch leaves: pinned sets pin, domain and url; signIn also logs in and stores the key;
 * openMain opens the main screen and waits for coupons. waitFor and idle advance the main looper
 * in simulated time while sleeping briefly so HTTP threads progress.
 */
package com.brametia;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.screens.HomeFragment;

import com.brametia.All_Activities.Main_Activity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.AppHost;
import host.AppServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the backend stand-in once, and before each test points a fresh app process at it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {
    /**
     * Static so it outlives each test; the first startApp creates it.
     */
    protected static AppServer server;

    /** Classes whose static state lives for the process; each test starts a new process. */
    private static final Class<?>[] STATEFUL = {AppConfig.class, app.coupon.util.AppUtils.class,
            app.coupon.util.AnimationUtils.class, app.screens.MainFragment.class, app.screens.HomeFragment.class,
            app.screens.SoccerFragment.class, app.screens.CouponListFragment.class, app.screens.CreditsFragment.class,
            app.screens.ContentFragment.class, app.screens.MatchFragment.class,
            com.brametia.All_Activities.Main_Activity.class, com.brametia.All_Utils.App.class};

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = AppServer.start();
            server.trustInThisJvm();
        }
        for (Class<?> cls : STATEFUL) {
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Final statics cannot be reset, and instance fields are left alone.
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) continue;
                field.setAccessible(true);
                Class<?> type = field.getType();
                // Booleans and ints get false and 0, since null cannot be set into a primitive
                // field; other types get null.
                field.set(null, type == boolean.class ? false : type == int.class ? 0 : null);
            }
        }
        for (String name : new String[]{"serverUrl", "serverDomain", "privacyText", "termsText", "deviceId",
                "publicKeyPin"}) {
            // These strings become empty rather than staying null from the reset above.
            AppConfig.class.getField(name).set(null, "");
        }
        AppConfig.itemsOne = new ArrayList<>();
        AppConfig.coupons = new ArrayList<>();
        AppConfig.teamNames = new ArrayList<>();
        AppConfig.adsPosition = 3;
        AppConfig.siteUrl = server.baseUrl();
        AppConfig.apiUrl = server.apiUrl();
        AppConfig.privacyUrl = server.baseUrl() + "privacy.html";
        AppConfig.termsUrl = server.baseUrl() + "terms.html";
        System.clearProperty("http.proxyPort");
        AppHost.plainNetwork();
        AppHost.startProcessLifecycle();
    }

    /** What the splash leaves behind: the server's pin, domain and url. */
    protected static void pinned() {
        AppConfig.publicKeyPin = server.pin();
        AppConfig.serverDomain = server.domain();
        AppConfig.serverUrl = server.apiUrl();
    }

    /** What the splash and the login leave behind: the pin, and the user's key stored. */
    protected static String signIn(String email) {
        pinned();
        String key = server.login(email);
        // commit, not apply, so the key is written before the activity built next reads it.
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("userKey", key).commit();
        return key;
    }

    /** Opens the main screen for a signed-in user, accepts the disclaimer and waits for the coupons. */
    protected static Main_Activity openMain(String email) throws InterruptedException {
        signIn(email);
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        waitFor("disclaimer", () -> shown(main.findViewById(R.id.acceptButton)));
        main.findViewById(R.id.acceptButton).performClick();
        waitFor("coupons", () -> HomeFragment.couponRecyclerView.getAdapter() != null);
        return main;
    }

    /** Steps the main looper through simulated time, giving the HTTP threads real time, until done. */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        // Each pass advances 50 ms of looper time; the loop ends on the condition or after 30
        // seconds of wall time, then the assertion fails naming what was awaited.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle(50);
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    protected static void idle(long ms) throws InterruptedException {
        // Covers ms in 50 ms steps rounded up: idle(100) takes two steps, idle(120) three. The 5
        // ms sleep gives background threads real time.
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts; a dismissed one gives null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The list's row at this position, scrolled into view and bound. */
    protected static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        // Scrolling only requests a layout; the holder exists once the looper has run it.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static boolean shown(View view) {
        // A view counts only once its click listener is set, so a bound but unwired view fails.
        return view != null && view.getVisibility() == View.VISIBLE && view.hasOnClickListeners();
    }
}
