/*
 * Fills the match detail page with the coupon's name, status, total rate, type and column, then
 * lists its selections. After the list is set up, it runs any pending AppConfig.onCouponShown
 * action once and clears it. The first global layout pass of the list unregisters the listener. If
 * the arguments ask for a screenshot and Main_Activity reports permission, that same pass also
 * calls AppUtils.shareCouponImage with the list, logo and header views.
 */
package app.screens;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brametia.All_Activities.Main_Activity;
import com.brametia.R;

import app.betting.Coupon;
import app.betting.MatchAdapter;

import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.coupon.util.LocaleHelper;

import app.base.BaseFragment;

/**
 * Detail view of the coupon held in AppConfig.selectedCoupon, which must be non-null when the view is
 * created. It can share a screenshot once the list has laid out.
 */
public class MatchFragment extends BaseFragment {

    private View rootView;
    /**
     * Static, so it refers to the list of the most recently created match page.
     */
    public static RecyclerView matchRecyclerView;
    public static ConstraintLayout matchMetaLayout;
    private Activity activity;
    private Coupon coupon;
    /**
     * Kept so that captureScreenshot can remove the same listener instance that was registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private void setupMatchList(boolean takeScreenshot) {
        MatchAdapter adapter = new MatchAdapter(activity, coupon.getSelections());
        matchRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        matchRecyclerView.setAdapter(adapter);
        // Wait for the first layout pass before capturing the list
        layoutListener = () -> captureScreenshot(takeScreenshot);
        matchRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void initViews() {
        activity = requireActivity();
        Resources resources = LocaleHelper.wrapContext(activity).getResources();
        matchRecyclerView = rootView.findViewById(R.id.matchRecyclerView);
        matchMetaLayout = rootView.findViewById(R.id.matchMetaLayout);
        coupon = AppConfig.selectedCoupon;
        // requireArguments throws if the fragment was created without arguments, and a missing
        // isTakeScreenshot key reads as false.
        Bundle args = requireArguments();
        boolean takeScreenshot = args.getBoolean("isTakeScreenshot");

        TextView couponName = rootView.findViewById(R.id.couponName);
        couponName.setText(resources.getString(R.string.coupon_name_short) + " " + coupon.getName());

        TextView couponStatus = rootView.findViewById(R.id.couponStatus);
        Coupon.CouponStatus couponState = coupon.getStatus();

        // Any other status leaves couponStatus showing the text from the layout.
        if (couponState == Coupon.CouponStatus.WAIT) {
            couponStatus.setText(resources.getString(R.string.waiting));
        } else if (couponState == Coupon.CouponStatus.WON) {
            couponStatus.setText(resources.getString(R.string.won));
        } else if (couponState == Coupon.CouponStatus.LOSE) {
            couponStatus.setText(resources.getString(R.string.lost));
        }

        TextView totalRateText = rootView.findViewById(R.id.totalRateText);
        totalRateText.setText(resources.getString(R.string.total_rate));

        TextView totalRateValue = rootView.findViewById(R.id.totalRateValue);
        totalRateValue.setText(coupon.getTotalRate());

        TextView couponColumnText = rootView.findViewById(R.id.couponColumnText);
        couponColumnText.setText(resources.getString(R.string.column));

        TextView couponType = rootView.findViewById(R.id.couponType);
        TextView couponColumnValue = rootView.findViewById(R.id.couponColumnValue);
        TextView couponTypeValue = rootView.findViewById(R.id.couponTypeValue);

        // A live coupon shows the system label with its rank and note, and any other coupon shows
        // the combine label with dashes for both values.
        if (coupon.isLive()) {
            couponType.setText(resources.getString(R.string.system));
            couponColumnValue.setText(String.valueOf(coupon.getRank()));
            couponTypeValue.setText(coupon.getNote());
        } else {
            couponType.setText(resources.getString(R.string.combine));
            couponColumnValue.setText("-");
            couponTypeValue.setText("-");
        }
        // The list is set up before the pending action, so the action runs with the adapter
        // already attached but before the first layout pass.
        setupMatchList(takeScreenshot);
        if (AppConfig.onCouponShown != null) {
            // The field is cleared before the action runs, so if the action stores a new value,
            // that value is kept for the next match page.
            Runnable pendingAction = AppConfig.onCouponShown;
            AppConfig.onCouponShown = null;
            pendingAction.run();
        }
    }

    private void captureScreenshot(boolean takeScreenshot) {
        // Removing the listener first means that later layout passes never trigger another
        // capture.
        matchRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        // Without the flag, or without permission, the first layout pass only unregisters the
        // listener.
        if (takeScreenshot && Main_Activity.hasScreenshotPermission()) {
            AppUtils.shareCouponImage(activity,
                    matchRecyclerView,
                    rootView.findViewById(R.id.logoLayout),
                    rootView.findViewById(R.id.matchMetaLayout),
                    coupon);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match, container, false);
        initViews();
        return rootView;
    }
}
