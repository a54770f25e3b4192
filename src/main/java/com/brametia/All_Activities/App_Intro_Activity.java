/*
 * Runs a guided tour over a demo screen built from fake soccer and basketball coupons. initViews
 * disables every view under mainLayout, fills both coupon cards with the current date, time and
 * random played counts, and queues ten showcase steps that showPromotionStep walks through one
 * dismissal at a time. After the last, bottom-anchored step the layout is enabled again so the
 * user can open a coupon, and the coupon fragment receives startPromotion as a callback, which
 * runs a one-step tour over the match list. Finishing that tour animates the credits area and
 * reveals a finish layout whose click stores a skip flag and opens the main activity.
 */
package com.brametia.All_Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.betting.Coupon;
import app.betting.MatchInfo;

import com.brametia.R;

import style.ActivityStyler;

import app.menu.MenuItem;

import app.screens.MatchFragment;

import app.coupon.util.AnimationUtils;
import app.coupon.util.AppUtils;
import app.coupon.util.LocaleHelper;

import app.ui.ViewAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import showcase.DismissListener;
import showcase.ShowcaseView;

public class App_Intro_Activity extends AppCompatActivity {
    private ConstraintLayout mainLayout, filtersLayout, soccerItemLayout, basketballItemLayout, creditsLayout, finishPromotionLayout;
    private String date, time, soccerPlayedCount, basketballPlayedCount;
    /**
     * touchEnabled gates back presses and coupon clicks, and setEnabledRecursively also writes it,
     * so enabling or disabling the layout changes it too. promotionRunning is set in
     * startPromotion and never cleared, so the second tour runs at most once per activity
     * instance.
     */
    private boolean touchEnabled = true, promotionRunning = false;
    private TextView soccerCouponName, basketballCouponName;
    private Resources resources;
    private Activity activity;
    private ArrayList<MenuItem> menuItems;
    private View spaceView;
    private FragmentManager fragmentManager;
    private Coupon soccerCoupon, basketballCoupon;
    /**
     * Index of the showcase step on screen; each dismissal increments it, and the end-of-list
     * branch in showPromotionStep moves it back to the last valid index.
     */
    private int promotionIndex;
    private ArrayList<PromotionStep> promotionSteps;

    /**
     * One tour stop: either a layout id looked up when the step is shown or a direct View
     * reference, plus the title text and whether that text sits at the bottom. The id form leaves
     * view null and the View form leaves viewId at 0, which is how showPromotionStep picks between
     * them.
     */
    public static class PromotionStep {
        private int viewId;
        private View view;
        private final String text;
        private final boolean bottom;

        public PromotionStep(int viewId, String text, boolean bottom) {
            this.viewId = viewId;
            this.text = text;
            this.bottom = bottom;
        }

        public PromotionStep(View view, String text, boolean bottom) {
            this.view = view;
            this.text = text;
            this.bottom = bottom;
        }

        public int getViewId() {
            return viewId;
        }

        public View getView() {
            return view;
        }

        public String getText() {
            return text;
        }

        public boolean isBottom() {
            return bottom;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);
        ActivityStyler.apply(this);
        initViews();
    }

    /**
     * Pops a fragment only while touch is enabled and the back stack is non-empty; otherwise the
     * press does nothing and the activity stays open, because super is not called.
     */
    @Override
    public void onBackPressed() {
        if (touchEnabled && fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
    }

    private void showSoccerTab() {
        highlightMenuItem(1);
        setTabVisibility(1);
    }

    /**
     * Menu ids and tab indices differ here: basketball highlights menu id 3 but passes tab index 2
     * to setTabVisibility.
     */
    private void showBasketballTab() {
        highlightMenuItem(3);
        setTabVisibility(2);
    }

    /**
     * Index 0 shows the filters, both cards and the spacer; any other index hides the filters and
     * spacer and leaves one card. Index 1 keeps only the soccer card visible, while 2 or any other
     * non-zero value keeps only the basketball card.
     */
    private void setTabVisibility(int tabIndex) {
        boolean isHome = tabIndex == 0;

        filtersLayout.setVisibility(isHome ? View.VISIBLE : View.GONE);
        soccerItemLayout.setVisibility(isHome ? View.VISIBLE : View.GONE);
        basketballItemLayout.setVisibility(isHome ? View.VISIBLE : View.GONE);
        spaceView.setVisibility(isHome ? View.VISIBLE : View.GONE);

       if (tabIndex == 1) {
           soccerItemLayout.setVisibility(View.VISIBLE);
           basketballItemLayout.setVisibility(View.GONE);
        } else if (!isHome) {
            soccerItemLayout.setVisibility(View.GONE);
            basketballItemLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the menu list on first use, closes an open fragment through onBackPressed, then tints
     * the icon whose tab id equals menuId with the enabled color and every other icon with the
     * disabled one. Example: menuId 3 tints menuBasketball as enabled and menuHome, menuSoccer and
     * menuSettings as disabled.
     */
    private void highlightMenuItem(int menuId) {
        initMenuItems();
        onBackPressed();

        int enabledColor = AppUtils.getColor(activity, R.color.menuEnableColor);
        int disabledColor = AppUtils.getColor(activity, R.color.menuDisableColor);

        for (MenuItem menuItem : menuItems) {
            int id = menuItem.getTabId();
            ImageView icon = menuItem.getIcon();

            if (id == menuId) icon.setColorFilter(enabledColor, PorterDuff.Mode.SRC_IN);
            else icon.setColorFilter(disabledColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Walks the view tree depth-first and sets enabled on the view and on each descendant; as a
     * side effect touchEnabled ends up equal to enabled.
     */
    private void setEnabledRecursively(View view, boolean enabled) {
        touchEnabled = enabled;
        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                setEnabledRecursively(group.getChildAt(i), enabled);
        }
    }

    /**
     * Starts from index 0 with onPromotionFinished as the callback; the promotionRunning guard
     * stops a second run.
     */
    private void startPromotion() {
        if (!promotionRunning) {
            promotionRunning = true;
            touchEnabled = false;

            promotionIndex = 0;

            // Clearing drops the ten intro steps, so index 0 now refers to the match list step.
            promotionSteps.clear();
            promotionSteps.add(new PromotionStep(MatchFragment.matchRecyclerView, resources.getString(R.string.app_promotion_coupon_message), false));
            showPromotionStep(0, this::onPromotionFinished); // Start promotion flow
        }
    }

    /**
     * Shows the step at index step while promotionIndex is still inside the list. Each dismissal
     * advances promotionIndex and calls this again, so steps chain without a loop. Once the index
     * passes the end, it is moved back by one and callback runs if set. Example with the one-step
     * list: dismissing step 0 makes the index 1, size 1 is not greater than 1, so the index
     * returns to 0 and onPromotionFinished runs.
     */
    private void showPromotionStep(int step, Runnable callback) {
        if (promotionSteps.size() > promotionIndex) {
            promotionIndex = step;

            PromotionStep promotionStep = promotionSteps.get(step);
            boolean isBottom = promotionStep.isBottom();
            int viewId = promotionStep.getViewId();
            // Steps built from a layout id are resolved here, at show time, rather than when the
            // list is built.
            View view = viewId != 0 ? findViewById(viewId) : promotionStep.getView();

            // Highlight the step's view with its text, then continue with the next step
            new ShowcaseView.Builder(activity)
                    .focusOn(view)
                    .closeOnTouch(true)
                    .title(promotionStep.getText())
                    .titleStyle(R.style.FancyShowCaseViewStyle, isBottom ? Gravity.BOTTOM : Gravity.CENTER)
                    .dismissListener(new DismissListener() {
                        @Override
                        public void onDisplayed(String id) {

                        }

                        @Override
                        public void onDismissed(String id) {
                            promotionIndex++;
                            showPromotionStep(promotionIndex, callback);

                            // Only a bottom-anchored step re-enables the layout; in the intro list
                            // that is the last step, over soccerItemLayout, so the user can tap
                            // that coupon afterwards.
                            if (isBottom)
                                setEnabledRecursively(mainLayout, true);
                        }
                    })
                    .build().show();
        } else {
            promotionIndex--;
            if (callback != null)
                callback.run();
        }
    }

    /**
     * Enabling the layout also sets touchEnabled. The toast shows at once, and the credits
     * animation starts 500 ms later.
     */
    private void onPromotionFinished() {
        touchEnabled = true;
        setEnabledRecursively(mainLayout, true);

        AppUtils.runOnMainDelayed(this::showCreditsPromotion, 500);

        ViewAnimator.makeToast(activity, resources.getString(R.string.now_you_are_ready), Toast.LENGTH_LONG).show();
    }

    private void onSoccerClick(View view) {
        showSoccerTab();
    }

    private void onBasketballClick(View view) {
        showBasketballTab();
    }

    private void onHomeClick(View view) {
        highlightMenuItem(0);
        setTabVisibility(0);
    }

    private void onLayoutSoccerClick(View view) {
        showSoccerTab();
    }

    private void onLayoutBasketballClick(View view) {
        showBasketballTab();
    }

    /**
     * Opens the demo coupon in a fragment with startPromotion passed as a callback; taps are
     * ignored while touch is disabled.
     */
    private void onSoccerItemClick(View view) {
        if (touchEnabled) AppUtils.showCouponFragment(activity, fragmentManager, soccerCoupon, this::startPromotion, null, null, false);
    }

    private void onBasketballItemClick(View view) {
        if (touchEnabled) AppUtils.showCouponFragment(activity, fragmentManager, basketballCoupon, this::startPromotion, null, null, false);
    }

    /**
     * Steps run in a fixed order: mainLayout must be bound before it is disabled, the card views
     * before bindCouponViews writes to them, and the step list must exist before
     * showPromotionStep(0, null) starts the intro tour.
     */
    private void initViews() {
        activity = this;
        // Strings come from the Resources of the context returned by LocaleHelper.wrapContext
        // rather than from the activity's own Resources.
        resources = LocaleHelper.wrapContext(this).getResources();
        fragmentManager = getSupportFragmentManager();

        // Bind layout views
        mainLayout = findViewById(R.id.mainLayout);
        creditsLayout = findViewById(R.id.creditsLayout);
        finishPromotionLayout = findViewById(R.id.finishAppPromotionLayout);

        // Disables every view under mainLayout before the tour begins, so only showcase dismissals
        // move the flow forward.
        setEnabledRecursively(mainLayout, false);

        filtersLayout = findViewById(R.id.filtersLayout);

        // Set click listeners
        findViewById(R.id.soccerLayout).setOnClickListener(this::onSoccerClick);
        findViewById(R.id.basketballLayout).setOnClickListener(this::onBasketballClick);
        findViewById(R.id.layoutHome).setOnClickListener(this::onHomeClick);
        findViewById(R.id.layoutSoccer).setOnClickListener(this::onLayoutSoccerClick);
        findViewById(R.id.layoutBasketball).setOnClickListener(this::onLayoutBasketballClick);

        // Set localized texts
        ((TextView) findViewById(R.id.soccerText)).setText(resources.getString(R.string.soccer));
        ((TextView) findViewById(R.id.basketballText)).setText(resources.getString(R.string.basketball));
        ((TextView) findViewById(R.id.finishAppPromotionText)).setText(resources.getString(R.string.finish_app_promotion));
        soccerCouponName = findViewById(R.id.soccerCouponName);
        basketballCouponName = findViewById(R.id.basketballCouponName);
        soccerItemLayout = findViewById(R.id.soccerItemLayout);
        basketballItemLayout = findViewById(R.id.basketBallItemLayout);
        spaceView = findViewById(R.id.spaceView);

        // Two-digit day and month with a four-digit year, and 24-hour time, both in the default
        // locale.
        date = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date());
        time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

        // Generate demo match data
        ArrayList<MatchInfo> matchInfoArr = new ArrayList<>();
        // All three matches share the same date, time, prediction label and rate string; only the
        // teams and league differ.
        MatchInfo info1 = new MatchInfo(activity, resources.getString(R.string.match_prediction), date, time, resources.getString(R.string.a_team), resources.getString(R.string.b_team), resources.getString(R.string.a_league), resources.getString(R.string.rate));
        MatchInfo info2 = new MatchInfo(activity, resources.getString(R.string.match_prediction), date, time, resources.getString(R.string.c_team), resources.getString(R.string.d_team), resources.getString(R.string.b_league), resources.getString(R.string.rate));
        MatchInfo info3 = new MatchInfo(activity, resources.getString(R.string.match_prediction), date, time, resources.getString(R.string.e_team), resources.getString(R.string.f_team), resources.getString(R.string.c_league), resources.getString(R.string.rate));

        // Both coupons below receive this same list.
        matchInfoArr.add(info1);
        matchInfoArr.add(info2);
        matchInfoArr.add(info3);

        // Generate demo coupons
        soccerPlayedCount = generateRandomNumber();
        basketballPlayedCount = generateRandomNumber();

        // Played counts are parsed back from the generated strings, so the number stored in each
        // coupon matches the text shown on its card.
        soccerCoupon = new Coupon("1", "1", time, date, "134,36", "2,3", Coupon.CouponStatus.WAIT, Integer.parseInt(soccerPlayedCount), 0, 4, matchInfoArr, true, true, true);
        basketballCoupon = new Coupon("2", "2", time, date, "4,24", "0", Coupon.CouponStatus.WAIT, Integer.parseInt(basketballPlayedCount), 0, 0, matchInfoArr, false, false, true);

        bindCouponViews();

        // Ten intro steps in display order, each resolved by view id; only the last one anchors
        // its text at the bottom.
        promotionSteps = new ArrayList<>();
        promotionSteps.add(new PromotionStep(R.id.creditsLayout, resources.getString(R.string.app_promotion_1), false));
        promotionSteps.add(new PromotionStep(R.id.soccerLayout, resources.getString(R.string.app_promotion_2), false));
        promotionSteps.add(new PromotionStep(R.id.basketballLayout, resources.getString(R.string.app_promotion_3), false));
        promotionSteps.add(new PromotionStep(R.id.layoutHome, resources.getString(R.string.app_promotion_4), false));
        promotionSteps.add(new PromotionStep(R.id.layoutSoccer, resources.getString(R.string.app_promotion_5), false));
        promotionSteps.add(new PromotionStep(R.id.layoutBasketball, resources.getString(R.string.app_promotion_6), false));
        promotionSteps.add(new PromotionStep(R.id.soccerCouponTypeImage, resources.getString(R.string.app_promotion_7), false));
        promotionSteps.add(new PromotionStep(R.id.soccerCouponTime, resources.getString(R.string.app_promotion_8), false));
        promotionSteps.add(new PromotionStep(R.id.soccerCouponDate, resources.getString(R.string.app_promotion_9), false));
        promotionSteps.add(new PromotionStep(R.id.soccerItemLayout, resources.getString(R.string.app_promotion_10), true));

        // The callback is null, so nothing else runs when the ten steps end; the dismissal of the
        // last step re-enables the layout instead.
        showPromotionStep(0, null);
    }

    /**
     * Fills both demo cards with the shared time and date, status and rate texts from resources, a
     * numbered coupon name and the played count formatted into coupon_played, then makes each card
     * open its coupon.
     */
    private void bindCouponViews() {
        // Bind soccer coupon data to views
        ((TextView) findViewById(R.id.soccerCouponTime)).setText(time);
        ((TextView) findViewById(R.id.soccerCouponDate)).setText(date);
        ((TextView) findViewById(R.id.soccerCouponStatus)).setText(resources.getString(R.string.won));
        soccerCouponName.setText(resources.getString(R.string.coupon_name) + " 1");
        ((TextView) findViewById(R.id.soccerCouponPlayedCount)).setText(resources.getString(R.string.coupon_played, soccerPlayedCount));
        ((TextView) findViewById(R.id.soccerTotalRate)).setText(resources.getString(R.string.total_rate));
        ((TextView) findViewById(R.id.soccerCouponTotalRate)).setText(resources.getString(R.string.rate));
        findViewById(R.id.soccerItemLayout).setOnClickListener(this::onSoccerItemClick);

        // Bind basketball coupon data to views
        ((TextView) findViewById(R.id.basketballCouponTime)).setText(time);
        ((TextView) findViewById(R.id.basketballCouponDate)).setText(date);
        ((TextView) findViewById(R.id.basketballCouponStatus)).setText(resources.getString(R.string.won));
        basketballCouponName.setText(resources.getString(R.string.coupon_name) + " 2");
        ((TextView) findViewById(R.id.basketballCouponPlayedCount)).setText(resources.getString(R.string.coupon_played, basketballPlayedCount));
        ((TextView) findViewById(R.id.basketballTotalRate)).setText(resources.getString(R.string.total_rate));
        ((TextView) findViewById(R.id.basketballCouponTotalRate)).setText(resources.getString(R.string.rate));
        findViewById(R.id.basketBallItemLayout).setOnClickListener(this::onBasketballItemClick);
    }


    /**
     * Builds the menu list only once. Ids 0, 1, 3 and 4 are the values highlightMenuItem compares
     * against, and no item uses 2.
     */
    private void initMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();

            menuItems.add(new MenuItem(0, findViewById(R.id.menuHome)));
            menuItems.add(new MenuItem(1, findViewById(R.id.menuSoccer)));
            menuItems.add(new MenuItem(3, findViewById(R.id.menuBasketball)));
            menuItems.add(new MenuItem(4, findViewById(R.id.menuSettings)));
        }
    }

    /**
     * Stores isSkipPromotion as true in the app preferences, opens the class returned by
     * AppUtils.getMainActivityClass, and finishes so back cannot return to the tour.
     */
    private void onSkipPromotion(View view) {
        AppUtils.getPreferences(activity).edit().putBoolean("isSkipPromotion", true).apply();
        startActivity(new Intent(this, AppUtils.getMainActivityClass(activity)));
        finish();
    }

    /**
     * The finish layout becomes clickable only when it is shown, after the credits animation.
     */
    private void showFinishPromotion() {
        finishPromotionLayout.setVisibility(View.VISIBLE);
        finishPromotionLayout.setOnClickListener(this::onSkipPromotion);
    }

    /**
     * showFinishPromotion is passed as the callback to AnimationUtils.animateViews.
     */
    private void showCreditsPromotion() {
        AnimationUtils.animateViews(creditsLayout, finishPromotionLayout, this::showFinishPromotion);
    }

    /**
     * nextInt(100) yields 0 to 99, so the result is 150 to 249; for example, a draw of 42 gives
     * "192".
     */
    private String generateRandomNumber() {
        return String.valueOf(new Random().nextInt(100) + 150);
    }
}
