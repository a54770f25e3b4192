/*
 * Runs the main screen: a seven-page ViewPager that cannot be swiped, a bottom menu that switches
 * pages, and a credits badge, all driven by static methods that other screens call. onCreateView
 * inflates the layout, and initViews stores the activity, resources, preferences and views in
 * static fields that those methods read. checkDisclaimer gates navigation through isReady, then
 * activateAccount and loadConfig fetch account, coupon, credit and ad data from the server into
 * AppConfig and tell the page fragments to refresh. Failed requests are retried every 3 seconds
 * with no limit, and preference flags make the daily-credit alert, screenshot permission and
 * review prompts appear only once or rarely.
 */
package app.screens;

import app.ads.AdItem;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brametia.R;
import com.brametia.All_Activities.Main_Activity;
import com.brametia.All_Utils.CustomViewPager;

import app.coupon.util.AnimationUtils;
import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.coupon.util.ApiHelper;
import app.coupon.util.DialogExtensionsKt;
import app.coupon.util.DialogHelper;
import app.coupon.util.LocaleHelper;
import app.coupon.util.ReviewHelper;

import app.base.BackHandler;
import app.base.BaseFragment;
import app.betting.Coupon;
import app.betting.MatchInfo;
import app.credits.CreditItem;
import app.menu.MenuItem;
import app.team.TeamName;
import app.ui.ViewAnimator;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static methods depend on the static fields that initViews sets, so they must not run before
 * onCreateView has finished. A new view replaces the old references.
 */
public class MainFragment extends BaseFragment {
    private static View rootView;
    private static TextView creditsText;
    private static Activity activity;
    private static Resources resources;
    private static SharedPreferences prefs;
    private static ConstraintLayout userCreditsLayout;
    private static ProgressBar progressBar;
    private static CustomViewPager viewPager;
    private static ConstraintLayout creditsLayout;
    private static ArrayList<MenuItem> menuItems;
    /**
     * Stays false until the disclaimer is accepted. Until then navigateToTab lets only page 5, the
     * confirmation page, be shown.
     */
    private static boolean isReady;
    /**
     * Per-instance adapter; handleBackPressed uses it to find the fragment on the current page.
     */
    private MainPagerAdapter pagerAdapter;

    /**
     * Given to ReviewHelper.requestReview. A successful review flow goes on to report the rating,
     * and a failure is ignored.
     */
    static class RateCallback implements ReviewHelper.ReviewCallback {
        @Override
        public void onSuccess() { MainFragment.submitRating(); }

        @Override
        public void onFailure() {}
    }

    /**
     * Builds the seven pages by index and tracks which page fragments are currently attached, so
     * the fragment on the current page can be looked up.
     */
    static class MainPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps page position to the live fragment. It is filled in instantiateItem and emptied in
         * destroyItem, so it holds only attached pages.
         */
        private final SparseArray<Fragment> fragments = new SparseArray<>();

        MainPagerAdapter(FragmentManager mgr) {
            super(mgr);
        }

        @Override
        public int getCount() {
            // Matches the cases 0 to 6 in getItem and the offscreen limit set in initViews.
            return 7;
        }

        /**
         * Creates a new fragment for a position: 0 home, 1 soccer, 2 credits, 3 coupon list, 4
         * settings, 5 content/confirmation, 6 sub-settings. The pager caches the result; this is
         * not called on every page switch.
         */
        @Override
        public Fragment getItem(int pos) {
            BaseFragment fragment;
            switch (pos) {
                case 0: {
                    fragment = new HomeFragment();
                    break;
                }
                case 1:
                    fragment = new SoccerFragment();
                    break;
                case 2:
                    fragment = new CreditsFragment();
                    break;
                case 3:
                    fragment = new CouponListFragment();
                    break;
                case 4:
                    fragment = new SettingsFragment();
                    break;
                case 5: {
                    fragment = new ContentFragment();
                    break;
                }
                case 6:
                    fragment = new SubSettingsFragment();
                    break;
                // Only reachable if getCount and this switch disagree, because the pager asks only
                // for positions below getCount.
                default:
                    throw new IllegalStateException("Unexpected value: " + pos);
            }

            return fragment;
        }

        /**
         * The superclass may return a restored fragment rather than one from getItem, so the map
         * records whatever instance it actually returns.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        /**
         * Removes the entry first, so getFragmentAt returns null instead of a fragment that is
         * being torn down.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Returns null for a position that has not been instantiated yet.
         */
        Fragment getFragmentAt(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Runs once the config has loaded. The alert appears 2 seconds later and only while the
     * preference flag is unset.
     */
    static void checkDailyCredits() {
        if (!prefs.getBoolean("isDailyCreditsAlerted", false))
            AppUtils.runOnMainDelayed(MainFragment::showDailyCreditsAlert, 2000);
    }

    /**
     * Sets the flag after posting the notification, so the alert shows once for each preferences
     * store.
     */
    private static void showDailyCreditsAlert() {
        AppUtils.showNotification(
                activity, resources.getString(R.string.hi),
                resources.getString(R.string.daily_reward_credits),
                0
        );
        prefs.edit().putBoolean("isDailyCreditsAlerted", true).apply();
    }

    /**
     * Goes through sendRatingToServer. The error path there calls this again to retry.
     */
    static void submitRating() {
        sendRatingToServer();
    }

    /**
     * Takes its own Context and passes null to postSilently, so it does not depend on the static
     * activity. It reads the credit count from the first element's "data" field.
     */
    public static void refreshCredits(final Context context) {
        AppUtils.loadUserKey(context);
        JSONObject body = new JSONObject();
        try {
            body.put("user_key", AppConfig.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing or non-integer field in the reply, and any request error, both reschedule this
        // call after 3 seconds with no retry limit.
        ApiHelper.postSilently(null, "get_credits", body, new ApiHelper.ResponseCallback() {
            @Override
            public void onResponse(String status, JSONArray data) {
                try {
                    JSONObject o = data.getJSONObject(0);
                    setCredits(o.getInt("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // retry
                    AppUtils.runOnMainDelayed(() -> refreshCredits(context), 3000L);
                }
            }

            // The retry captures the same context, so a stale context keeps being reused.
            @Override
            public void onError() {
                // retry
                AppUtils.runOnMainDelayed(() -> refreshCredits(context), 3000L);
            }
        });
    }

    /**
     * Click handlers for the bottom menu. Each maps a layout to a page index through the show*Tab
     * methods.
     */
    private static void onHomeClick(View v) {
        showHomeTab();
    }

    private static void onSoccerClick(View v) {
        showSoccerTab();
    }

    private static void onVipClick(View v) {
        showVipTab();
    }

    private static void onBasketballClick(View v) {
        showBasketballTab();
    }

    private static void onSettingsClick(View v) {
        showSettingsTab();
    }

    /**
     * The credits badge opens the same page as the VIP button, page 2.
     */
    private static void onCreditsClick(View v) {
        showVipTab();
    }

    /**
     * Sets the flag that makes showReviewPrompt return early from now on. Called by the dismiss
     * button.
     */
    private static Unit markReviewDismissed() {
        prefs.edit().putBoolean("isDismissAppReview", true).apply();
        return null;
    }

    /**
     * Passes the request to Main_Activity. It does not record a flag, so the dialog can show again
     * on a later config load if permission is still missing.
     */
    private static Unit acceptScreenshotPermission() {
        Main_Activity.requestScreenshotPermission(activity);
        return null;
    }

    /**
     * Records the refusal so showScreenshotPermissionDialog skips straight to the review prompt
     * later, then offers that prompt now.
     */
    private static Unit rejectScreenshotPermission() {
        prefs.edit().putBoolean("isScreenshotPermissionDenied", true).apply();
        showReviewPrompt();
        return null;
    }

    /**
     * Called after each successful config load. It shows either the permission dialog or, in its
     * place, the review prompt.
     */
    static void checkScreenshotPermission() {
        showScreenshotPermissionDialog();
    }

    /**
     * Counts app starts only for Play Store installs that have not commented yet. showReviewPrompt
     * reads this count.
     */
    private static void countAppUsage() {
        if (AppConfig.storeCommented || !AppUtils.isInstalledFromPlayStore(activity))
            return;

        // The stored count starts at 0 when the key is missing, so the first counted launch stores
        // 1.
        int count = prefs.getInt("appUsageCount", 0) + 1;
        prefs.edit().putInt("appUsageCount", count).apply();
    }

    /**
     * Passed to AnimationUtils.animate as its callback. It writes AppConfig.counterOne into the
     * badge and hides the loading spinner.
     */
    private static void updateCredits() {
        creditsText.setText(String.valueOf(AppConfig.counterOne));
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A null storeCommented counts as not commented, so only an explicit true stops the report.
     */
    private static void sendRatingToServer() {
        if (AppConfig.storeCommented != null && AppConfig.storeCommented) {
            return;
        }

        ViewAnimator.makeToast(
                activity,
                resources.getString(R.string.thanks_rate_us),
                Toast.LENGTH_LONG
        ).show();
        // Set before the request so another success callback does not report twice while this one
        // is pending.
        AppConfig.storeCommented = true;
        AppUtils.loadUserKey(activity);

        JSONObject body = new JSONObject();
        try {
            body.put("user_key", AppConfig.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiHelper.postSilently(activity, "in_app_commented", body, new ApiHelper.ResponseCallback() {
            @Override
            public void onResponse(String status, JSONArray data) {
                // just silent
            }

            @Override
            public void onError() {
                // On a network error, clears the flag again so the retry through submitRating
                // passes the guard above, then reports again after 3 seconds.
                AppUtils.runOnMainDelayed(() -> {
                    AppConfig.storeCommented = false;
                    submitRating();
                }, 3000L);
            }
        });
    }

    /**
     * Starts the in-app review flow; RateCallback reports the rating if the flow succeeds.
     */
    private static Unit openRateUsDialog() {
        ReviewHelper.requestReview(activity, new RateCallback());

        return null;
    }

    /**
     * Retry entry point for activateAccount's error path. It keeps the same onSuccess callback.
     */
    static void retryActivation(Runnable onSuccess) {
        activateAccount(onSuccess);
    }

    /**
     * Sends the user key to "activate_account" behind a loading indicator. onSuccess runs only
     * when the status is exactly "200".
     */
    private static void activateAccount(Runnable onSuccess) {
        AppUtils.loadUserKey(activity);
        JSONObject body = new JSONObject();
        try {
            body.put("user_key", AppConfig.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiHelper.postWithLoading(activity, "activate_account", body, new ApiHelper.ResponseCallback() {
            @Override
            public void onResponse(String status, JSONArray data) {
                // A reply with any other status ends here, with no retry and no callback.
                if (status.equals("200") && onSuccess != null) onSuccess.run();
            }

            @Override
            public void onError() {
                // retry
                AppUtils.runOnMainDelayed(() -> retryActivation(onSuccess), 3000L);
            }
        });
    }

    /**
     * Fetches the full configuration and rebuilds AppConfig from it. When shouldShowProgress is
     * true it also reloads team names, in-app credit items, billing, ad items and the
     * store-comment flag; false reloads only the user's status, credits and coupons.
     */
    public static void loadConfig(boolean shouldShowProgress) {
        AppUtils.loadUserKey(activity);
        JSONObject body = new JSONObject();
        try {
            body.put("user_key", AppConfig.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiHelper.postWithLoading(activity, "get_config", body, new ApiHelper.ResponseCallback() {
            @Override
            public void onResponse(String status, JSONArray data) {
                try {
                    JSONObject result = data.getJSONObject(0);
                    JSONObject userInfo = result.getJSONObject("user_info");
                    // Read before the ban check, so the support address is available to both ban
                    // messages.
                    AppConfig.supportEmail = result.getString("support_email_address");

                    // A banned user is sent to the sorry page, whose action opens an email share.
                    // None of the credits or coupons below are loaded in that case.
                    if (userInfo.optInt("is_banned", 0) == 1) {
                        String bannedDescription = userInfo.getString("banned_description");
                        final String bannedMessage;
                        // A description that is not blank is quoted in the message; a blank or
                        // whitespace-only one uses the shorter message that omits it.
                        if (bannedDescription.trim().length() > 0) {
                            bannedMessage = resources.getString(
                                    R.string.banned_user_description,
                                    "\"" + bannedDescription + "\"",
                                    AppConfig.supportEmail
                            );
                        } else {
                            bannedMessage = resources.getString(
                                    R.string.banned_user_description_2,
                                    AppConfig.supportEmail
                            );
                        }

                        AppUtils.openSorryPage(
                                activity,
                                bannedMessage,
                                () -> AppUtils.shareByEmail(
                                        activity,
                                        resources.getString(R.string.app_name) + ' ' +
                                                resources.getString(R.string.banned_email_title)
                                )
                        );
                    } else {
                        // An account that is not activated clears the stored acceptance and asks
                        // again. Passing true means the later activation does not start a second
                        // config load, because this load continues below.
                        if (userInfo.getInt("is_activated") == 0) {
                            prefs.edit().remove("isDisclaimerAccepted").apply();
                            checkDisclaimer(true);
                        }
                        // setCredits animates the badge only when the value changes or is 0.
                        setCredits(userInfo.getInt("credits"));
                        JSONObject coupons = result.getJSONObject("coupons");
                        JSONArray couponData = coupons.getJSONArray("results");
                        JSONArray purchased = coupons.getJSONArray("purchased");
                        // Collects the purchased coupon ids so each coupon below can be marked as
                        // bought.
                        ArrayList<String> purchasedIds = new ArrayList<>();
                        for (int i = 0; i < purchased.length(); i++) {
                            String couponId = purchased.getJSONObject(i).getString("coupon_id");
                            purchasedIds.add(couponId);
                        }
                        // Cleared here, before the coupon loop, so the list is rebuilt from
                        // scratch rather than appended to.
                        AppConfig.coupons.clear();
                        AppConfig.timestamp = result.getInt("timestamp");

                        // The full-load branch: team-name replacements, credit items, billing and
                        // ads are only refreshed here.
                        if (shouldShowProgress) {
                            AppConfig.teamNames = new ArrayList<>();
                            JSONArray languages = result.getJSONArray("languages");
                            for (int i = 0; i < languages.length(); i++) {
                                JSONObject t = languages.getJSONObject(i);
                                AppConfig.teamNames.add(new TeamName(
                                        t.getString("resp_search"),
                                        t.getString("resp_replace"),
                                        t.getInt("priority")
                                ));
                            }

                            // Sorts ascending by priority by subtracting priorities; priorities 3,
                            // 1, 2 end up ordered 1, 2, 3.
                            Collections.sort(
                                    AppConfig.teamNames,
                                    (t1, t2) -> t1.getPriority() - t2.getPriority()
                            );

                            // The first entry is always the daily-reward item with a null third
                            // argument, so in-app products start at index 1.
                            AppConfig.itemsOne = new ArrayList();
                            AppConfig.storeCommented = userInfo.getInt("is_store_commented") == 1;
                            AppConfig.itemsOne.add(new CreditItem("\uD83C\uDF81 #1", resources.getString(R.string.daily_reward_credits), null));
                            JSONArray items = result.getJSONArray("in_app_items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject obj = items.getJSONObject(i);
                                AppConfig.itemsOne.add(new CreditItem(
                                        obj.getString("playstore_id"),
                                        obj.getInt("credits")
                                ));
                            }

                            // Billing starts after itemsOne is filled, so the product list exists
                            // when it initializes.
                            AppConfig.deviceId = result.getString("licence_key");
                            AppConfig.adsPosition = result.getInt("ads_position");
                            // initBilling runs on every full load, not only on the first one.
                            Main_Activity.initBilling();

                            checkDailyCredits();

                            AppConfig.adItems = new ArrayList<>();
                            // Affiliate entries are read only when ads_position is above 0;
                            // otherwise adItems stays empty.
                            if (AppConfig.adsPosition > 0) {
                                JSONArray affiliates = result.getJSONArray("affiliate");
                                for (int i = 0; i < affiliates.length(); i++) {
                                    JSONObject obj = affiliates.getJSONObject(i);
                                    AppConfig.adItems.add(new AdItem(
                                            obj.getInt("id"),
                                            obj.getInt("height"),
                                            obj.getString("image"),
                                            obj.getString("image_global"),
                                            obj.getString("url")
                                    ));
                                }
                            }
                        }

                        // order counts coupons, not matches, so the first coupon gets "1" and the
                        // next gets "2", whatever matches each contains.
                        for (int i = 0, order = 0; i < couponData.length(); i++) {
                            JSONObject couponItem = couponData.getJSONObject(i);
                            JSONArray matches = couponItem.getJSONArray("coupons");
                            ArrayList<MatchInfo> matchList = new ArrayList<>();
                            for (int j = 0; j < matches.length(); j++) {
                                JSONObject matchItem = matches.getJSONObject(j);
                                String matchOdd = matchItem.getString("matchOdd");
                                // Matches whose odd contains "?" are left out of the coupon's
                                // match list; the coupon itself is still added.
                                if (matchOdd.contains("?"))
                                    continue;

                                matchList.add(new MatchInfo(
                                        activity,
                                        matchOdd,
                                        matchItem.getString("matchDate"),
                                        matchItem.getString("matchTime"),
                                        matchItem.getString("homeTeamName"),
                                        matchItem.getString("awayTeamName"),
                                        matchItem.getString("leagueName"),
                                        matchItem.getString("matchOutCome")
                                ));
                            }

                            // Lower-cased before comparing, so "WIN" maps to WON and "Wait" to
                            // WAIT. Any other value, including an empty one, maps to LOSE.
                            String couponStatus = couponItem.getString("couponStatus").toLowerCase();
                            Coupon.CouponStatus couponState = couponStatus.equals("win")
                                    ? Coupon.CouponStatus.WON
                                    : couponStatus.equals("wait")
                                    ? Coupon.CouponStatus.WAIT
                                    : Coupon.CouponStatus.LOSE;
                            String couponId = couponItem.getString("couponID");
                            boolean isPurchased = false;
                            // Linear search over the purchased ids; an id listed twice still just
                            // yields true.
                            for (String id : purchasedIds) {
                                if (id.equals(couponId)) {
                                    isPurchased = true;
                                    break;
                                }
                            }

                            // isSoccer and systemMatch are true only for the exact string "true";
                            // "TRUE" or "1" gives false.
                            AppConfig.coupons.add(new Coupon(
                                    couponId,
                                    String.valueOf(++order),
                                    couponItem.getString("couponTime"),
                                    couponItem.getString("couponDate"),
                                    couponItem.getString("totalOutCome"),
                                    couponItem.optString("totalOutCome", "0"),
                                    couponState,
                                    couponItem.getInt("playedCount"),
                                    couponItem.getInt("couponPrice"),
                                    couponItem.getInt("columnCount"),
                                    matchList,
                                    couponItem.getString("isSoccer").equals("true"),
                                    couponItem.getString("systemMatch").equals("true"),
                                    isPurchased
                            ));
                        }

                        // The lists refresh only after AppConfig.coupons is fully rebuilt.
                        HomeFragment.refreshList();
                        SoccerFragment.refreshList();
                        CreditsFragment.setupCreditsList();
                        CouponListFragment.populateList();

                        // Runs on every successful non-banned load, so the permission dialog can
                        // appear again each time the config is reloaded.
                        checkScreenshotPermission();
                        if (shouldShowProgress) {
                            countAppUsage();
                        }
                    }
                } catch (JSONException e) {
                    // Any missing or mistyped field reloads the whole config after 3 seconds.
                    // AppConfig.coupons may already be cleared by then, so it can hold a partial list until
                    // a load succeeds.
                    e.printStackTrace();
                    // retry
                    AppUtils.runOnMainDelayed(() -> loadConfig(shouldShowProgress), 3000L);
                }
            }

            @Override
            public void onError() {
                // retry
                AppUtils.runOnMainDelayed(() -> loadConfig(shouldShowProgress), 3000L);
            }
        });
    }

    /**
     * Switches pages without animation. Before isReady is set, any index except 5 is ignored, so
     * the confirmation page can still be shown.
     */
    public static void navigateToTab(int index) {
        if (!MainFragment.isReady && index != 5) return;

        // Only pages 0, 1, 3 and 4 call Main_Activity.handleBack(); pages 2, 5 and 6 do not.
        if (index == 0 || index == 1 || index == 3 || index == 4) {
            Main_Activity.handleBack();
        }
        // false turns off smooth scrolling, so the page jumps directly.
        viewPager.setCurrentItem(index, false);
    }

    public static void showHomeTab() {
        navigateToTab(0);
    }

    public static void showSoccerTab() {
        navigateToTab(1);
    }

    public static void showVipTab() {
        navigateToTab(2);
    }

    public static void showBasketballTab() {
        navigateToTab(3);
    }

    public static void showSettingsTab() {
        navigateToTab(4);
    }

    /**
     * Shows the sub-settings page, then sets a back action that returns to settings, page 4.
     */
    public static void openLanguageSettings() {
        navigateToTab(6);
        AppConfig.pendingBackAction = () -> navigateToTab(4);
    }

    /**
     * Loads title, body and the two callbacks into ContentFragment, then shows page 5.
     * ContentFragment.show takes the cancel callback before the confirm callback.
     */
    public static void showConfirmDialog(
            String title,
            String body,
            Runnable onConfirm,
            Runnable onCancel
    ) {
        ContentFragment.show(
                activity,
                title,
                body,
                onCancel,
                onConfirm
        );
        // Page 5 passes the isReady check in navigateToTab, so this works before the disclaimer is
        // accepted.
        navigateToTab(5);
    }

    /**
     * Shows a not-enough-credits toast, then opens the credits page so the user can get more.
     */
    public static void showRequiredCredits() {
        ViewAnimator.makeToast(
                activity,
                resources.getString(R.string.required_credits),
                Toast.LENGTH_LONG
        ).show();
        showVipTab();
    }

    /**
     * Shows the rate-us dialog only for Play Store installs that have not commented or dismissed
     * it, and only once appUsageCount is above 2, so at least 3 counted launches are needed.
     */
    public static void showReviewPrompt() {
        if (AppConfig.storeCommented || !AppUtils.isInstalledFromPlayStore(activity)) return;

        if (prefs.getBoolean("isDismissAppReview", false) || prefs.getInt("appUsageCount", 0) <= 2)
            return;

        // Clears the count when the prompt is shown, so choosing neither button lets it come back
        // after 3 more counted launches.
        prefs.edit().remove("appUsageCount").apply();

        Typeface font = ResourcesCompat.getFont(activity, R.font.roboto_regular);
        AlertDialog dialog = DialogHelper.Companion.showDialog(activity, true);

        DialogExtensionsKt.setBackground(dialog, R.drawable.layout_rounded_dark_black);

        DialogExtensionsKt.setTitle(
                dialog,
                resources.getString(R.string.hi),
                font,
                AppUtils.getColor(activity, R.color.whiteColor)
        );

        DialogExtensionsKt.setBody(
                dialog,
                resources.getString(R.string.do_you_want_to_rate_us),
                font,
                AppUtils.getColor(activity, R.color.grayColor)
        );

        DialogExtensionsKt.setPositiveButton(
                dialog,
                resources.getString(R.string.sure),
                R.drawable.layout_rounded_white,
                font,
                AppUtils.getColor(activity, R.color.mainColor),
                () -> openRateUsDialog(),
                true
        );

        DialogExtensionsKt.setNegativeButton(
                dialog,
                resources.getString(R.string.dismiss),
                R.drawable.layout_rounded_white,
                font,
                AppUtils.getColor(activity, R.color.mainColor),
                () -> {
                    markReviewDismissed();
                    return null;
                },
                true
        );
    }

    /**
     * Asks for screenshot permission with accept and reject buttons. Accept passes to
     * Main_Activity; reject records the refusal and goes to the review prompt.
     */
    private static void showScreenshotPermissionDialog() {
        // Skips straight to the review prompt when the user has already refused or
        // Main_Activity.hasScreenshotPermission() is true.
        if (prefs.getBoolean("isScreenshotPermissionDenied", false) || Main_Activity.hasScreenshotPermission()) {
            showReviewPrompt();
            return;
        }

        Typeface font = ResourcesCompat.getFont(activity, R.font.roboto_regular);
        AlertDialog dialog = DialogHelper.Companion.showDialog(activity, false);

        DialogExtensionsKt.setBackground(dialog, R.drawable.layout_rounded_dark_black);

        DialogExtensionsKt.setTitle(
                dialog,
                resources.getString(R.string.hi),
                font,
                AppUtils.getColor(activity, R.color.whiteColor)
        );

        DialogExtensionsKt.setBody(
                dialog,
                resources.getString(R.string.permission_description),
                font,
                AppUtils.getColor(activity, R.color.grayColor)
        );

        DialogExtensionsKt.setPositiveButton(
                dialog,
                resources.getString(R.string.accept),
                R.drawable.layout_rounded_white,
                font,
                AppUtils.getColor(activity, R.color.mainColor),
                () -> {
                    acceptScreenshotPermission();
                    return null;
                },
                true
        );

        DialogExtensionsKt.setNegativeButton(
                dialog,
                resources.getString(R.string.reject),
                R.drawable.layout_rounded_white,
                font,
                AppUtils.getColor(activity, R.color.mainColor),
                () -> {
                    rejectScreenshotPermission();
                    return null;
                },
                true
        );
    }

    private static void initMenuItems() {
        // Built once per rootView; onCreateView clears it for each new view.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(new MenuItem(0, rootView.findViewById(R.id.menuHome)));
            menuItems.add(new MenuItem(1, rootView.findViewById(R.id.menuSoccer)));
            menuItems.add(new MenuItem(3, rootView.findViewById(R.id.menuBasketball)));
            menuItems.add(new MenuItem(4, rootView.findViewById(R.id.menuSettings)));
        }
    }

    /**
     * Colours the icon whose tab id equals the given page and greys the others. Pages 2, 5 and 6
     * have no menu item, so selecting them greys all four icons.
     */
    public static void highlightMenuItem(int id) {
        initMenuItems();
        int activeMenuItemColor = AppUtils.getColor(activity, R.color.menuEnableColor);
        int disableMenuItemColor = AppUtils.getColor(activity, R.color.menuDisableColor);

        for (MenuItem menuItem : menuItems) {
            int itemId = menuItem.getTabId();
            ImageView icon = menuItem.getIcon();
            if (itemId == id) {
                icon.setColorFilter(activeMenuItemColor, PorterDuff.Mode.SRC_IN);
            } else {
                icon.setColorFilter(disableMenuItemColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Stores the count and animates the badge when it changes. A value of 0 animates even when
     * unchanged, so a zero result still hides the spinner; setting 5 when it is already 5 does
     * nothing.
     */
    public static void setCredits(int value) {
        if (AppConfig.counterOne != value || value == 0) {
            AppConfig.counterOne = value;
            AnimationUtils.animate(userCreditsLayout, MainFragment::updateCredits);
        }
    }

    /**
     * Before acceptance, hides the credits badge and shows the disclaimer on page 5. Confirming
     * saves the flag, sets isReady, activates the account and opens the home page. If the
     * disclaimer was already accepted it just sets isReady and loads the full config.
     */
    public static void checkDisclaimer(boolean shouldReload) {
        if (!prefs.getBoolean("isDisclaimerAccepted", false)) { // disclaimer not accepted yet
            creditsLayout.setVisibility(View.GONE);

            showConfirmDialog(
                    resources.getString(R.string.alert_title),
                    resources.getString(R.string.alert_information),
                    () -> {
                        prefs.edit().putBoolean("isDisclaimerAccepted", true).apply();

                        // Set before showHomeTab, which would otherwise be ignored by
                        // navigateToTab.
                        isReady = true;

                        // Loads the config only when shouldReload is false. When called from
                        // loadConfig, the load that triggered this is already running.
                        activateAccount(() -> {
                            if (!shouldReload) {
                                loadConfig(true);
                            }
                        });

                        // Runs right away, without waiting for activation to finish.
                        showHomeTab();

                        creditsLayout.setVisibility(View.VISIBLE);
                    },
                    null
            );
        } else { // handle case if was accepted already
            isReady = true;
            loadConfig(true);
        }
    }

    /**
     * Stores context, resources, preferences and views in the static fields, sets up the pager and
     * wires the menu clicks. It must run after rootView is inflated.
     */
    private void initViews() {
        activity = requireActivity();
        // Resources come from LocaleHelper's wrapped context, so the strings follow the language
        // it selects rather than the activity's own resources.
        resources = LocaleHelper.wrapContext(activity).getResources();
        prefs = AppUtils.getPreferences(activity);
        creditsText = rootView.findViewById(R.id.userCredits);
        userCreditsLayout = rootView.findViewById(R.id.userCreditsLayout);
        progressBar = rootView.findViewById(R.id.progressBar);
        viewPager = rootView.findViewById(R.id.viewPager);
        // With a limit of 7 and only 7 pages, every page stays attached once created, so
        // getFragmentAt keeps finding them.
        viewPager.setOffscreenPageLimit(7);
        // Swiping is disabled, so pages change only through navigateToTab and the menu.
        viewPager.setPagingEnabled(false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            // Each page change, including ones done without animation, updates the menu icon
            // colours.
            @Override
            public void onPageSelected(int position) {
                MainFragment.highlightMenuItem(position);
            }
        });

        // The adapter uses the parent fragment manager rather than this fragment's child manager.
        pagerAdapter = new MainPagerAdapter(getParentFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        rootView.findViewById(R.id.layoutHome).setOnClickListener(v -> onHomeClick(v));
        rootView.findViewById(R.id.layoutSoccer).setOnClickListener(v -> onSoccerClick(v));
        rootView.findViewById(R.id.layoutVip).setOnClickListener(v -> onVipClick(v));
        rootView.findViewById(R.id.layoutBasketball).setOnClickListener(v -> onBasketballClick(v));
        rootView.findViewById(R.id.layoutSettings).setOnClickListener(v -> onSettingsClick(v));

        creditsLayout = rootView.findViewById(R.id.creditsLayout);
        creditsLayout.setOnClickListener(v -> onCreditsClick(v));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Cleared so initMenuItems looks up the icons again from the new rootView instead of
        // holding the old view's ImageViews.
        menuItems = null;

        initViews();

        return rootView;
    }

    /**
     * Passes the back press to the fragment on the current page. It returns false when that page
     * has not been created yet.
     */
    @Override
    public boolean handleBackPressed() {
        // The cast assumes every page fragment implements BackHandler, as the BaseFragment
        // subclasses in getItem are expected to.
        BackHandler fragment = (BackHandler) pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
        if (fragment != null) {
            return fragment.handleBackPressed();
        }
        return false;
    }
}
