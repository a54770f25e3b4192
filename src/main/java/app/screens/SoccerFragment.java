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
 * Coupon list limited to soccer coupons from AppConfig.coupons. All state is static, and
 * refreshList needs onCreateView to have run first so that activity, fragmentManager and the views
 * are set.
 */
public class SoccerFragment extends BaseFragment {

    public static CouponAdapter couponAdapter;
    private static Activity activity;
    private static FragmentManager fragmentManager;
    public static RecyclerView couponRecyclerView;
    private static TextView noDataText;
    private static ConstraintLayout noDataMainLayout, noDataLayout;
    private View rootView;
    public static ArrayList<Coupon> coupons;
    private static LottieAnimationView emptyAnimation;

    private void initViews() {
        activity = requireActivity();
        fragmentManager = getParentFragmentManager();
        Resources resources = LocaleHelper.wrapContext(activity).getResources();
        couponRecyclerView = rootView.findViewById(R.id.couponRecyclerView);
        noDataMainLayout = rootView.findViewById(R.id.noDataMainLayout);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        noDataText = rootView.findViewById(R.id.noDataText);
        noDataText.setText(resources.getString(R.string.not_data_found));
        emptyAnimation = null;
    }

    private static void addSeparatorItem() {
        // A separator is added only while adItems is non-empty, so a call here may add
        // nothing.
        if (AppConfig.adItems != null && AppConfig.adItems.size() > 0) {
            coupons.add(new Coupon(1));
        }
    }

    public static void refreshList() {
        coupons = new ArrayList<>();
        int index = 0;
        for (Coupon coupon : AppConfig.coupons) {
            if (coupon.isSoccer()) {
                // Insert a separator row before every adsPosition-th coupon
                // The adsPosition > 0 check also keeps % from dividing by zero. index counts soccer
                // coupons only. With adsPosition 3 and 7 soccer coupons, separators precede the
                // 1st, 4th and 7th, giving 10 rows.
                if (AppConfig.adsPosition > 0 && index % AppConfig.adsPosition == 0) {
                    addSeparatorItem();
                }
                coupons.add(coupon);
                index++;
            }
        }
        couponAdapter = new CouponAdapter(activity, coupons,
                coupon -> onCouponClicked(coupon));
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        AppUtils.setupRecyclerView(couponRecyclerView, couponAdapter);

        if (coupons.size() == 0) {
            // The empty-state view is created and added once per view. Later empty results only
            // replay it, so noDataLayout never gets a second copy.
            if (emptyAnimation == null) {
                emptyAnimation = AppUtils.createNoDataView(activity);
                noDataLayout.addView(emptyAnimation);
            } else {
                emptyAnimation.playAnimation();
            }
            noDataMainLayout.setVisibility(View.VISIBLE);
            couponRecyclerView.setVisibility(View.GONE);
        } else {
            // noDataMainLayout is made visible only after emptyAnimation exists, so a null
            // animation means there is nothing to hide.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_soccer, container, false);
        initViews();
        return rootView;
    }
}
