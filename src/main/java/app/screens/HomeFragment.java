/*
 * Fills the home list from AppConfig.coupons and puts a separator row before every adsPosition-th
 * coupon when ad items exist. It switches between that list and an animated empty-state view. The
 * views, activity and fragment manager are kept in static fields set during onCreateView, so the
 * static refreshList and the click handlers act on the most recently created view. Tapping a
 * coupon opens it through AppUtils.showCouponFragment, and the soccer and basketball rows switch
 * tabs through MainFragment.
 */
package app.screens;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.brametia.R;

import app.betting.Coupon;
import app.betting.CouponAdapter;

import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.coupon.util.LocaleHelper;

import app.base.BaseFragment;

import java.util.ArrayList;

/**
 * Home screen: the full coupon list from AppConfig.coupons plus soccer and basketball shortcuts.
 * refreshList is static and depends on onCreateView having set activity, fragmentManager and the
 * views.
 */
public class HomeFragment extends BaseFragment {

    public static CouponAdapter couponAdapter;
    private static Activity activity;
    private static FragmentManager fragmentManager;
    public static RecyclerView couponRecyclerView;
    private static TextView noDataText;
    private static ConstraintLayout noDataMainLayout, noDataLayout;
    private View rootView;
    /**
     * Replaced by a new list on each refreshList call; it holds coupons and separator rows in
     * display order.
     */
    public static ArrayList<Coupon> coupons;
    /**
     * Created the first time refreshList finds the list empty and reused on later calls; initViews
     * does not reset it.
     */
    private static LottieAnimationView emptyAnimation;

    private void initViews() {
        activity = requireActivity();
        fragmentManager = getParentFragmentManager();
        // Labels are read from the resources of the context that LocaleHelper.wrapContext returns,
        // so they follow whatever locale that wrapper applies.
        Resources resources = LocaleHelper.wrapContext(activity).getResources();
        couponRecyclerView = rootView.findViewById(R.id.couponRecyclerView);
        noDataMainLayout = rootView.findViewById(R.id.noDataMainLayout);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        noDataText = rootView.findViewById(R.id.noDataText);
        noDataText.setText(resources.getString(R.string.not_data_found));
        TextView soccerText = rootView.findViewById(R.id.soccerText);
        soccerText.setText(resources.getString(R.string.soccer));
        TextView basketballText = rootView.findViewById(R.id.basketballText);
        basketballText.setText(resources.getString(R.string.basketball));
        rootView.findViewById(R.id.soccerLayout).setOnClickListener(view -> onSoccerClicked(view));
        rootView.findViewById(R.id.basketballLayout).setOnClickListener(view -> onBasketballClicked(view));
    }

    /**
     * Adds one separator row, built as Coupon(1), only while adItems is non-null and non-empty, so
     * a call may add nothing.
     */
    private static void addSeparatorItem() {
        if (AppConfig.adItems != null && AppConfig.adItems.size() > 0) {
            coupons.add(new Coupon(1));
        }
    }

    public static void refreshList() {
        coupons = new ArrayList<>();
        int index = 0;
        for (Coupon coupon : AppConfig.coupons) {
            // Insert a separator row before every adsPosition-th coupon
            // Unlike the soccer list, index counts every coupon. With adsPosition 2 and 5 coupons,
            // separators precede the 1st, 3rd and 5th, giving 8 rows. An adsPosition of 0 or less
            // adds none and avoids a modulo by zero.
            if (AppConfig.adsPosition > 0 && index % AppConfig.adsPosition == 0) {
                addSeparatorItem();
            }
            coupons.add(coupon);
            index++;
        }
        // Each refresh builds a new adapter over the new list instead of updating the previous
        // one.
        couponAdapter = new CouponAdapter(activity, coupons,
                coupon -> onCouponClicked(coupon));
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        AppUtils.setupRecyclerView(couponRecyclerView, couponAdapter);

        // A separator is only added right before a coupon, so the list is empty exactly when
        // AppConfig.coupons is empty.
        if (coupons.size() == 0) {
            if (emptyAnimation == null) {
                emptyAnimation = AppUtils.createNoDataView(activity);
                noDataLayout.addView(emptyAnimation);
            } else {
                emptyAnimation.playAnimation();
            }
            noDataMainLayout.setVisibility(View.VISIBLE);
            couponRecyclerView.setVisibility(View.GONE);
        } else {
            // If no empty view was ever created, noDataMainLayout keeps whatever visibility the
            // layout inflated it with.
            if (emptyAnimation != null) {
                emptyAnimation.pauseAnimation();
                noDataMainLayout.setVisibility(View.GONE);
            }
            couponRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private static void onCouponAction(Coupon coupon) {
        AppUtils.updateCouponInLists(coupon);
    }

    /**
     * Passes null as the fourth argument and false as the last, and passes onCouponAction and
     * MainFragment.showRequiredCredits as callbacks; showCouponFragment decides when each callback
     * runs.
     */
    private static void onCouponClicked(Coupon coupon) {
        AppUtils.showCouponFragment(
                activity,
                fragmentManager,
                coupon,
                null,
                () -> onCouponAction(coupon),
                () -> MainFragment.showRequiredCredits(),
                false);
    }

    private static void onSoccerClicked(View view) {
        MainFragment.showSoccerTab();
    }

    private static void onBasketballClicked(View view) {
        MainFragment.showBasketballTab();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        return rootView;
    }
}
