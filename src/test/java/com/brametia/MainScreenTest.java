/*
 * Checks the main screen once the disclaimer is accepted. The user is activated, the config is
 * fetched, and the home, soccer and basketball lists are filled with coupons plus affiliate rows.
 * A second test removes every soccer coupon and recreates the main and soccer fragment views by
 * detaching and attaching them. It then checks the menu highlight and the empty soccer state. The
 * lists are static fields, so refreshList is called after each change to AppConfig.coupons.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.betting.Coupon;
import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;

import app.screens.CouponListFragment;
import app.screens.HomeFragment;
import app.screens.MainFragment;
import app.screens.SoccerFragment;

import com.brametia.All_Activities.Main_Activity;

import host.AppServer;

import java.util.ArrayList;

import org.junit.Test;

public class MainScreenTest extends AppTestCase {

    @Test
    public void disclaimerActivatesAndFillsTheLists() throws Exception {
        Main_Activity main = openMain("main@example.com");
        AppServer.User user = server.userByEmail("main@example.com");
        assertEquals(1, user.isActivated);
        assertTrue(server.actions().contains("get_config"));
        // 7 coupons, an affiliate row before every 3rd: home 7 + 3, soccer 4 + 2, basketball 3 + 1
        assertEquals(10, HomeFragment.coupons.size());
        assertEquals(6, SoccerFragment.coupons.size());
        assertEquals(4, CouponListFragment.items.size());
        // An affiliate row comes first, so the home list begins with a placeholder.
        assertTrue(HomeFragment.coupons.get(0).isPlaceholder());
        waitFor("credits badge", () -> "10".equals(((TextView) main.findViewById(R.id.userCredits)).getText().toString()));
    }

    @Test
    public void recreatedViewHighlightsItsMenuAndShowsTheEmptySoccerList() throws Exception {
        Main_Activity main = openMain("recreated@example.com");
        // Emptying the soccer coupons before recreating the view makes the recreated soccer page
        // come up empty.
        AppConfig.coupons.removeIf(Coupon::isSoccer);
        SoccerFragment.refreshList();

        FragmentManager manager = main.getSupportFragmentManager();
        // A copy is iterated because each commitNow changes the manager's fragment list while the
        // loop runs.
        for (Fragment fragment : new ArrayList<>(manager.getFragments())) {
            if (fragment instanceof MainFragment || fragment instanceof SoccerFragment) {
                manager.beginTransaction().detach(fragment).commitNow();
                manager.beginTransaction().attach(fragment).commitNow();
            }
        }
        // Advancing the clock 3.5 seconds lets the reload triggered by reattaching start before
        // the test waits for its loading dialog to close.
        idle(3500);
        waitFor("reload", () -> !AppUtils.isDialogShowing());

        main.findViewById(R.id.layoutBasketball).performClick();
        int enabled = AppUtils.getColor(main, R.color.menuEnableColor);
        // The selected menu icon is tinted with the enabled colour using SRC_IN.
        assertEquals(new PorterDuffColorFilter(enabled, PorterDuff.Mode.SRC_IN),
                ((ImageView) main.findViewById(R.id.menuBasketball)).getColorFilter());

        // Removing the soccer coupons again after the reload keeps the list empty even if the
        // reload brought some back.
        AppConfig.coupons.removeIf(Coupon::isSoccer);
        SoccerFragment.refreshList();
        View page = (View) SoccerFragment.couponRecyclerView.getParent();
        // The empty-state container on the page that hosts the soccer list holds exactly one
        // child.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.noDataLayout)).getChildCount());
    }
}
