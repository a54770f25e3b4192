package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.screens.CouponListFragment;
import app.screens.HomeFragment;
import app.screens.SoccerFragment;

import com.brametia.All_Activities.Main_Activity;

import host.AppServer;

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
        assertTrue(HomeFragment.coupons.get(0).isPlaceholder());
        waitFor("credits badge", () -> "10".equals(((TextView) main.findViewById(R.id.userCredits)).getText().toString()));
    }
}
