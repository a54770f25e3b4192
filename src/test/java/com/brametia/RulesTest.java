/*
 * Covers rules of shared app state: the text helpers for decimals, team names and countries, and
 * how server results map to coupon statuses. It also covers how adsPosition and adItems decide
 * separator rows, logout when the server no longer knows the user, and retry after a network
 * failure. The last test checks that the loading dialog closes with no callback and while the app
 * is in the background. Many tests change static AppConfig fields or static fragment lists and
 * then refresh the lists to see the effect.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.betting.Coupon;
import app.betting.Coupon.CouponStatus;
import app.coupon.util.ApiHelper;
import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.screens.CouponListFragment;
import app.screens.HomeFragment;
import app.screens.MainFragment;
import app.screens.SoccerFragment;
import app.team.TeamName;

import com.brametia.All_Activities.Main_Activity;
import com.brametia.All_Activities.Splash_Activity;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

public class RulesTest extends AppTestCase {

    @Test
    public void textIsFormattedAndOnlyEnglishIsTranslated() {
        // padDecimal pads a single decimal digit to two places, leaves whole numbers alone and
        // keeps two digits unchanged.
        assertEquals("2.50", AppUtils.padDecimal("2.5"));
        assertEquals("2", AppUtils.padDecimal("2"));
        assertEquals("2.55", AppUtils.padDecimal("2.55"));
        // getBeforeDash gives the trimmed text before a dash. Text without a dash is only trimmed,
        // and a leading dash gives an empty string.
        assertEquals("Inter", AppUtils.getBeforeDash("Inter - U23"));
        assertEquals("Porto", AppUtils.getBeforeDash(" Porto "));
        assertEquals("", AppUtils.getBeforeDash("-U23"));

        Application app = RuntimeEnvironment.getApplication();
        AppConfig.language = "en";
        // Each TeamName maps a Turkish phrase to its English text; the last entry maps to "var",
        // which is itself a source phrase.
        AppConfig.teamNames = new ArrayList<>(List.of(new TeamName("karşılıklı gol", "both teams to score", 1),
                new TeamName("alt/üst", "under/over", 2), new TeamName("üst", "over", 3),
                new TeamName("var", "yes", 4), new TeamName("mevcut", "var", 5)));
        // "Karşılıklı Gol" matches its entry regardless of case and "Var" becomes "yes", then
        // every word is capitalised.
        assertEquals("Both Teams To Score Yes", AppUtils.formatTeamName("Karşılıklı Gol Var"));
        // Both the pair "Alt/Üst" and the single "Üst" are replaced, while the number in between
        // is kept.
        assertEquals("Under/Over 2.5 Over", AppUtils.formatTeamName("Alt/Üst 2.5 Üst"));
        // "gol" has no entry and is only capitalised, while "mevcut" ends as "Yes", so the result
        // of one entry was replaced again by the "var" entry.
        assertEquals("Gol Yes", AppUtils.formatTeamName("gol mevcut"));
        // Only the country word is translated and the rest, such as "Lig", is kept; the upper-case
        // ALMANYA shows that matching ignores case.
        assertEquals("England Premier Lig", AppUtils.translateCountries(app, "İngiltere Premier Lig"));
        assertEquals("Germany Bundesliga", AppUtils.translateCountries(app, "ALMANYA Bundesliga"));

        // With Turkish as the language, both helpers return the text unchanged.
        AppConfig.language = "tr";
        assertEquals("Alt/Üst 2.5 Üst", AppUtils.formatTeamName("Alt/Üst 2.5 Üst"));
        assertEquals("İngiltere Premier Lig", AppUtils.translateCountries(app, "İngiltere Premier Lig"));
    }

    @Test
    public void couponStatusesMapAndListsSkipSeparatorsWithoutAPosition() throws Exception {
        openMain("rules@example.com");
        List<CouponStatus> statuses = new ArrayList<>();
        for (Coupon coupon : AppConfig.coupons) statuses.add(coupon.getStatus());
        // The seven coupons from the test server map, in order, to these statuses.
        assertEquals(List.of(CouponStatus.WON, CouponStatus.LOSE, CouponStatus.WAIT, CouponStatus.WAIT,
                CouponStatus.WON, CouponStatus.LOSE, CouponStatus.WAIT), statuses);

        // With adsPosition at 0 no separator rows are added, so the lists hold only coupons: 7, 4
        // and 3.
        AppConfig.adsPosition = 0;
        HomeFragment.refreshList();
        SoccerFragment.refreshList();
        CouponListFragment.populateList();
        assertEquals(7, HomeFragment.coupons.size());
        assertEquals(4, SoccerFragment.coupons.size());
        assertEquals(3, CouponListFragment.items.size());

        // With a position set but no ad items, still no rows are inserted.
        AppConfig.adsPosition = 3;
        AppConfig.adItems.clear();
        HomeFragment.refreshList();
        assertEquals(7, HomeFragment.coupons.size());
    }

    @Test
    public void userTheServerNoLongerKnowsIsLoggedOut() throws Exception {
        Main_Activity main = openMain("gone@example.com");
        // The account is deleted by calling the server directly, so the app still holds the key
        // when it next loads the config.
        HttpURLConnection delete = (HttpURLConnection) new URL(server.apiUrl() + "?action=delete_account").openConnection();
        delete.setDoOutput(true);
        delete.getOutputStream().write(new JSONObject().put("user_key", AppConfig.userId).toString().getBytes());
        assertEquals(200, delete.getResponseCode());

        ShadowChoreographer.setPaused(true); // frames follow the clock: the loading animation is never dismissed on a 404
        MainFragment.loadConfig(false);
        waitFor("logout", main::isFinishing);
        // Both the stored key and the in-memory userId are cleared before returning to the splash.
        assertNull(AppUtils.getPreferences(main).getString("userKey", null));
        assertEquals("", AppConfig.userId);
        assertEquals(Splash_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void networkErrorIsRetried() throws Exception {
        signIn("retry@example.com");
        String serverUrl = AppConfig.serverUrl;
        // Port 0 binds a free port. Closing the socket at the end of the try leaves nothing
        // listening there, so requests to it fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.serverUrl = "https://localhost:" + closed.getLocalPort() + "/api.php";
        }
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        waitFor("disclaimer", () -> shown(main.findViewById(R.id.acceptButton)));
        main.findViewById(R.id.acceptButton).performClick();
        // The loading dialog closing marks that the first attempt failed while the user is still
        // not activated.
        waitFor("failed activation", () -> !AppUtils.isDialogShowing());
        assertEquals(0, server.userByEmail("retry@example.com").isActivated);

        // Restoring the URL lets the retry succeed with no further click.
        AppConfig.serverUrl = serverUrl;
        waitFor("activation", () -> server.userByEmail("retry@example.com").isActivated == 1);
    }

    @Test
    public void loadingDialogIsDismissedWithoutACallbackAndInTheBackground() throws Exception {
        String key = signIn("loading@example.com");
        ShadowChoreographer.setPaused(true); // frames follow the clock, so a dialog left showing cannot hold the looper
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // With a null callback, the loading dialog must still close when the reply arrives.
        ApiHelper.postWithLoading(main, "get_config", new JSONObject(), null);
        Dialog first = latestDialog();
        waitFor("reply without a callback", () -> !first.isShowing());

        List<String> replies = new ArrayList<>();
        ApiHelper.postWithLoading(main, "get_config", new JSONObject().put("user_key", key), new ApiHelper.ResponseCallback() {
            @Override
            public void onResponse(String code, JSONArray jsonArray) {
                replies.add(code);
            }

            @Override
            public void onError() {
                replies.add("error");
            }
        });
        Dialog second = latestDialog();
        idle(3050); // the request is sent; the app goes to the background before its reply
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        waitFor("reply in the background", () -> !second.isShowing());
        // The reply that arrives in the background closes the dialog but reaches neither
        // onResponse nor onError.
        assertTrue(replies.isEmpty());
    }
}
