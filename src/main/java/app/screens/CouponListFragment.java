package app.screens;

import android.app.Activity;
import android.content.Context;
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

import app.base.BaseFragment;
import app.betting.Coupon;
import app.betting.CouponAdapter;
import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.coupon.util.LocaleHelper;

import java.util.ArrayList;

public class CouponListFragment extends BaseFragment {

    private View rootView;
    public static CouponAdapter adapter;
    public static ArrayList<Coupon> items;
    private static Activity activity;
    private static FragmentManager fragmentManager;
    public static RecyclerView couponList;
    private static ConstraintLayout noDataContainer;
    private static ConstraintLayout noDataLayout;
    private static LottieAnimationView emptyAnimation;
    private static TextView noDataText;

    /**
     * Adds a header only while AppConfig.adItems holds at least one entry; null or empty adds
     * nothing.
     */
    private static void addHeaderItem() {
        if (AppConfig.adItems != null && AppConfig.adItems.size() > 0) {
            items.add(new Coupon(1));
        }
    }

    /**
     * Needs initViews to have run first, since it uses the static activity and views. Rebuilds
     * items from scratch on every call.
     */
    public static void populateList() {
        items = new ArrayList<>();
        int i = 0;

        // i counts only the non-soccer coupons added. With adsPosition 3 and seven of them, headers
        // go before the 1st, 4th and 7th; adsPosition of zero or less adds none.
        for (Coupon couponItem : AppConfig.coupons) {

            if (!couponItem.isSoccer()) {
                // Insert a header item before every block of adsPosition coupons
                if (AppConfig.adsPosition > 0 && i % AppConfig.adsPosition == 0) {
                    addHeaderItem();
                }

                items.add(couponItem);
                i++;
            }
        }

        adapter = new CouponAdapter(activity, items, coupon -> openCoupon(coupon));
        couponList.setLayoutManager(new LinearLayoutManager(activity));
        AppUtils.setupRecyclerView(couponList, adapter);

        // The no-data view is created and attached once per view, then only replayed on later
        // empty results.
        if (items.size() == 0) {
            if (emptyAnimation == null) {
                emptyAnimation = AppUtils.createNoDataView(activity);
                noDataLayout.addView(emptyAnimation);
            } else {
                emptyAnimation.playAnimation();
            }
            noDataContainer.setVisibility(View.VISIBLE);
            couponList.setVisibility(View.GONE);
        } else {
            // The container is shown only in the empty branch, which always leaves
            // emptyAnimation set, so null here means it was never shown.
            if (emptyAnimation != null) {
                emptyAnimation.pauseAnimation();
                noDataContainer.setVisibility(View.GONE);
            }

            couponList.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        // activity must be set before it is wrapped for the localized resources below.
        activity = requireActivity();
        fragmentManager = getParentFragmentManager();
        Context context = LocaleHelper.wrapContext(activity);
        Resources localeResource = context.getResources();

        couponList = rootView.findViewById(R.id.couponRecyclerView);
        noDataContainer = rootView.findViewById(R.id.noDataMainLayout);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        noDataText = rootView.findViewById(R.id.noDataText);
        noDataText.setText(localeResource.getString(R.string.not_data_found));
        emptyAnimation = null;
    }

    private static void onCouponAction(Coupon coupon) {
        AppUtils.updateCouponInLists(coupon);
    }

    private static void openCoupon(Coupon coupon) {
        AppUtils.showCouponFragment(activity, fragmentManager, coupon, null, () -> {
            onCouponAction(coupon);

        }, () -> {
            MainFragment.showRequiredCredits();
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_soccer, container, false);
        initViews();
        return rootView;
    }
}
