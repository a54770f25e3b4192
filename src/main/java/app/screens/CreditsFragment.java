/*
 * Shows a two-column grid of credit items read from AppConfig.itemsOne. onCreateView stores the
 * activity and the list view in static fields, and the static setupCreditsList then uses them to
 * build the adapter, so setupCreditsList needs a created view first. Tapping a locked item starts
 * the purchase flow in Main_Activity, and tapping an unlocked item runs its action if it has one.
 */
package app.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.credits.CreditsAdapter;
import app.credits.CreditItem;

import com.brametia.All_Activities.Main_Activity;
import com.brametia.R;

import app.coupon.util.AppConfig;
import app.coupon.util.GridSpacingItemDecoration;

import app.base.BaseFragment;

public class CreditsFragment extends BaseFragment {

    private static Activity activity;
    public static CreditsAdapter adapter;
    private View rootView;
    private static RecyclerView.ItemDecoration gridDecoration;
    private static RecyclerView recyclerView;

    private void initViews() {
        activity = getActivity();
        recyclerView = rootView.findViewById(R.id.creditsRecyclerView);
    }

    /**
     * Each call builds a new adapter from the current contents of itemsOne and replaces both the
     * grid's layout manager and its adapter.
     */
    public static void setupCreditsList() {
        adapter = new CreditsAdapter(activity, AppConfig.itemsOne, item -> onCreditItemClicked(item));
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // Remove the previous decoration so spacing is not applied twice
        if (gridDecoration != null) {
            recyclerView.removeItemDecoration(gridDecoration);
        }
        // The span count of 2 passed here matches the two columns of the GridLayoutManager set
        // above.
        gridDecoration = new GridSpacingItemDecoration(2, 10, false);
        recyclerView.addItemDecoration(gridDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A locked item never runs its action, and an unlocked item with a null action does nothing.
     */
    private static void onCreditItemClicked(CreditItem item) {
        if (!item.isUnlocked()) {
            Main_Activity.startPurchaseFlow(item);
        } else if (item.getAction() != null) {
            item.getAction().run();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_credits, container, false);
        initViews();
        return rootView;
    }
}
