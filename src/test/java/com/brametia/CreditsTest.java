/*
 * Robolectric tests of credit-pack purchases. One test buys a pack from the credits page of the
 * main screen and checks what is posted to the test server and written to preferences. The other
 * seeds a purchase in preferences and checks that it is posted again when the main screen opens.
 * Both read the server's list of purchase attempts, so they count it before acting and look up the
 * new entry after.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.coupon.util.AppUtils;

import com.brametia.All_Activities.Main_Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CreditsTest extends AppTestCase {

    @Test
    public void tappedPackCompletedByStoreIsPostedToServer() throws Exception {
        Main_Activity main = openMain("packs@example.com");
        main.findViewById(R.id.layoutVip).performClick();
        // Tapping the VIP entry must move the pager to index 2, the page that holds the credits
        // list.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView packs = main.findViewById(R.id.creditsRecyclerView);
        // Four children are expected: one daily-reward row and then three packs, so adapter
        // position 2 below is the second pack.
        waitFor("daily reward and 3 packs", () -> packs.getChildCount() == 4);
        SharedPreferences prefs = AppUtils.getPreferences(main);
        List<String> stored = new ArrayList<>();
        // The listener records every value written under "data", including the null seen when the
        // key is removed, so the order of writes can be checked at the end.
        SharedPreferences.OnSharedPreferenceChangeListener spy = (p, key) -> {
            if (key.equals("data")) stored.add(p.getString(key, null));
        };
        prefs.registerOnSharedPreferenceChangeListener(spy);

        packs.findViewHolderForAdapterPosition(2).itemView.performClick();
        // This count is taken before the purchase completes, so the new attempt is found at this
        // index whatever earlier tests added.
        int attempts = server.purchaseAttempts().size();
        assertTrue(Main_Activity.billing.completePurchase("credits_50", "{\"orderId\":\"GPA.1\"}", "sig"));
        // The error toast marks that the post has come back, and the server has still recorded the
        // attempt.
        waitFor("error toast", () -> main.getString(R.string.error_occurred).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(attempts + 1, server.purchaseAttempts().size());
        JSONObject body = server.purchaseAttempts().get(attempts);
        assertEquals(server.userByEmail("packs@example.com").key, body.getString("user_key"));
        assertEquals("{\"orderId\":\"GPA.1\"}", body.getString("data"));
        assertEquals("sig", body.getString("signature"));
        assertEquals("credits_50", body.getString("price"));
        // The receipt is written to preferences before it is posted and removed afterwards, giving
        // exactly the stored value followed by null.
        assertEquals(Arrays.asList("{\"orderId\":\"GPA.1\"}", null), stored);
    }

    @Test
    public void purchaseLeftStoredIsPostedAgainOnStart() throws Exception {
        // The leftover receipt is written before the activity exists, so only the startup path can
        // post it.
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("data", "left").putString("signature", "sig").putString("price", "credits_10").commit();
        int attempts = server.purchaseAttempts().size();
        Main_Activity main = openMain("replay@example.com");
        waitFor("purchase posted", () -> server.purchaseAttempts().size() > attempts);
        assertEquals("left", server.purchaseAttempts().get(attempts).getString("data"));
        // The key disappearing shows that the stored purchase is cleared after the repost.
        waitFor("stored purchase cleared", () -> !AppUtils.getPreferences(main).contains("data"));
    }
}
