/*
 * Exercises the settings page of the main screen, at pager index 4. It covers the share, contact,
 * daily-notification and language rows, the language subpage at index 6, and account deletion with
 * and without a reachable server. Rows are addressed by adapter position through row(), so
 * reordering the settings list changes which row each step taps. Both the language change and the
 * deletion end at the splash, the first through a process restart.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.screens.SettingsFragment;

import com.brametia.All_Activities.Main_Activity;
import com.brametia.All_Activities.Splash_Activity;
import com.brametia.All_Utils.ProcessPhoenix;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.ServerSocket;

import org.junit.Test;

public class SettingsTest extends AppTestCase {

    @Test
    public void shareContactNotificationsAndLanguageRows() throws Exception {
        Main_Activity main = openMain("settings@example.com");
        main.findViewById(R.id.layoutSettings).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(4, pager.getCurrentItem());
        RecyclerView rows = main.findViewById(R.id.settingsRecyclerView);

        // Row 4 shares the invite text followed by the store link for this package.
        row(rows, 4).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.invite_text) + " https://play.google.com/store/apps/details?id="
                + main.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Row 6 starts a chooser whose wrapped intent is a mailto view with an empty subject,
        // addressed to support.
        row(rows, 6).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:?subject=&to=support@app.example", mail.getDataString());

        SharedPreferences prefs = AppUtils.getPreferences(main);
        // Row 7 toggles the daily notification. The topic subscription and the stored dismiss flag
        // flip together, and a second click restores both.
        View daily = row(rows, 7);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("dailyNotificationEn"));
        daily.performClick();
        assertTrue(prefs.getBoolean("isDismissDailyNotification", false));
        assertFalse(((Switch) daily.findViewById(R.id.menuSwitch)).isChecked());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("dailyNotificationEn"));
        daily.performClick();
        // Because the default is true, this passes only if the flag is stored as false rather than
        // removed.
        assertFalse(prefs.getBoolean("isDismissDailyNotification", true));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("dailyNotificationEn"));

        // Row 5 opens the language subpage, whose first entry sets the language to Turkish.
        row(rows, 5).performClick();
        assertEquals(6, pager.getCurrentItem());
        row(main.findViewById(R.id.subSettingsRecyclerView), 0).performClick();
        assertEquals("tr", prefs.getString("language", null));
        // Changing the language restarts through ProcessPhoenix, with the splash as the first
        // intent to launch.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), restart.getComponent().getClassName());
        Intent next = restart.<Intent>getParcelableArrayListExtra("phoenix_restart_intents").get(0);
        assertEquals(Splash_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deleteAccountRemovesUserAndReturnsToSplash() throws Exception {
        Main_Activity main = openMain("leaving@example.com");
        main.findViewById(R.id.layoutSettings).performClick();
        // Row 8 opens the delete confirmation dialog.
        row(main.findViewById(R.id.settingsRecyclerView), 8).performClick();
        Dialog confirm = latestDialog();
        waitFor("delete button", () -> shown(confirm.findViewById(R.id.deleteAccountButton)));
        confirm.findViewById(R.id.deleteAccountButton).performClick();
        waitFor("back to splash", main::isFinishing);
        // The server no longer knows the email, and the local key is gone.
        assertNull(server.userByEmail("leaving@example.com"));
        assertEquals(Splash_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppUtils.getPreferences(main).contains("userKey"));
    }

    @Test
    public void deleteAccountIsNotRetriedOnceItsPageIsRemoved() throws Exception {
        Main_Activity main = openMain("staying@example.com");
        main.findViewById(R.id.layoutSettings).performClick();
        String serverUrl = AppConfig.serverUrl;
        // The same closed-port trick makes the delete request fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.serverUrl = "https://localhost:" + closed.getLocalPort() + "/api.php";
        }
        row(main.findViewById(R.id.settingsRecyclerView), 8).performClick();
        Dialog confirm = latestDialog();
        waitFor("delete button", () -> shown(confirm.findViewById(R.id.deleteAccountButton)));
        confirm.findViewById(R.id.deleteAccountButton).performClick();
        waitFor("failed delete", () -> !AppUtils.isDialogShowing());

        // The settings page is removed before the URL is restored, so any retry tied to that page
        // would now be stale.
        FragmentManager manager = main.getSupportFragmentManager();
        for (Fragment page : manager.getFragments()) {
            if (page instanceof SettingsFragment) manager.beginTransaction().remove(page).commitNow();
        }
        AppConfig.serverUrl = serverUrl;
        // Twenty seconds of clock give any pending retry time to run, and the user still existing
        // shows that none did.
        idle(20000);
        assertNotNull(server.userByEmail("staying@example.com"));
    }
}
