/*
 * Tests buying coupons from the home list against the local server. A purchase costs credits on
 * the server, shows the coupon's matches in MatchFragment and is logged as an action. Coupons
 * already bought or finished open without a purchase request. Too few credits open pager page 2,
 * the credits page. With screenshot permission accepted, a bought coupon's image is saved as a
 * JPEG in MediaStore.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.coupon.util.AppUtils;
import app.screens.HomeFragment;
import app.screens.MatchFragment;

import com.brametia.All_Activities.Main_Activity;

import java.io.InputStream;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends AppTestCase {

    @Test
    public void buyingCouponShowsItsMatchesBackReturnsAndShortCreditsOpenCreditsPage() throws Exception {
        Main_Activity main = openMain("buyer@example.com");
        // Baseline, so later checks count only purchases made in this test.
        int purchases = purchases();
        tapCoupon("s3");
        waitFor("coupon detail", () -> detailShown(main) && MatchFragment.matchRecyclerView.getAdapter() != null);
        // Numbers come from the server's data: after s3 the buyer holds 5 credits and the coupon
        // lists 3 matches.
        assertEquals(5, server.userByEmail("buyer@example.com").credits);
        assertEquals(3, MatchFragment.matchRecyclerView.getAdapter().getItemCount());
        // Without the screenshot permission accepted, buying writes no image to the content
        // resolver.
        assertTrue(shadowOf(main.getContentResolver()).getInsertStatements().isEmpty());

        main.onBackPressed();
        idle(100);
        assertFalse(detailShown(main));
        assertTrue(HomeFragment.couponRecyclerView.isShown());

        // Waits for the badge to show the server's new balance before s4 is tried.
        waitFor("credits badge", () -> "5".equals(((TextView) main.findViewById(R.id.userCredits)).getText().toString()));
        tapCoupon("s4");
        // Too few credits switch straight to page 2; after the idle, the count and the purchased
        // list prove no second purchase went out.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        idle(3500);
        assertEquals(purchases + 1, purchases());
        assertEquals(Collections.singletonList("s3"), server.userByEmail("buyer@example.com").purchased);
    }

    @Test
    public void serverRefusingShortCreditsRefreshesThemAndOpensCreditsPage() throws Exception {
        Main_Activity main = openMain("short@example.com");
        // Lowered on the server after the app read its balance, so the app learns of the shortage
        // only from the server's refusal.
        server.userByEmail("short@example.com").credits = 2;
        tapCoupon("s3");
        waitFor("credits page", () -> ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem() == 2);
        waitFor("credits badge", () -> "2".equals(((TextView) main.findViewById(R.id.userCredits)).getText().toString()));
        assertFalse(detailShown(main));
        assertTrue(server.userByEmail("short@example.com").purchased.isEmpty());
    }

    @Test
    public void boughtOrFinishedCouponsOpenWithoutRequest() throws Exception {
        // s3 is owned before the app starts and s2 is a finished coupon, so neither tap may send
        // purchase_coupon.
        server.user(server.login("owner@example.com")).purchased.add("s3");
        Main_Activity main = openMain("owner@example.com");
        int purchases = purchases();
        for (String id : new String[]{"s3", "s2"}) {
            tapCoupon(id);
            idle(100);
            assertTrue(id, detailShown(main));
            main.onBackPressed();
            idle(100);
        }
        idle(3500);
        assertEquals(purchases, purchases());
    }

    @Test
    public void acceptedScreenshotPermissionSavesBoughtCouponImage() throws Exception {
        Main_Activity main = openMain("shot@example.com");
        // The screenshot permission dialog is expected as the latest dialog once main is open.
        Dialog permission = latestDialog();
        waitFor("permission dialog", () -> shown(permission.findViewById(R.id.yesButton)));
        permission.findViewById(R.id.yesButton).performClick();
        assertTrue(AppUtils.getPreferences(main).getBoolean("isScreenshotPermissionShowed", false));

        tapCoupon("s3");
        waitFor("saved toast", () -> main.getString(R.string.saved_prediction).equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor images = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
             InputStream in = images.moveToFirst() ? main.getContentResolver().openInputStream(
                     ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.getLong(0))) : null) {
            // The first saved image must end in .jpg and begin with the JPEG start bytes FF D8.
            assertTrue(images.getString(1), images.getString(1).endsWith(".jpg"));
            byte[] jpeg = in.readAllBytes();
            assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        }
    }

    private static int purchases() {
        return Collections.frequency(server.actions(), "purchase_coupon");
    }

    private static boolean detailShown(Main_Activity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MatchFragment;
    }

    private static void tapCoupon(String id) throws InterruptedException {
        // Finds the adapter position of the coupon, skipping placeholder rows, which carry no
        // coupon id.
        int position = 0;
        while (HomeFragment.coupons.get(position).isPlaceholder() || !HomeFragment.coupons.get(position).getId().equals(id)) position++;
        row(HomeFragment.couponRecyclerView, position).findViewById(R.id.mainLayout).performClick();
    }
}
