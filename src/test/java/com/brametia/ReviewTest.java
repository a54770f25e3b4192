/*
 * Checks the in-app review prompt. With the Play Store set as installer and appUsageCount at 3,
 * opening the main screen shows a screenshot permission dialog. Once that is declined, a rate-us
 * prompt appears, and its yes button marks the user as having commented on the server.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import app.coupon.util.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReviewTest extends AppTestCase {

    @Test
    public void ratePromptRunsTheReviewAndRecordsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installer of this package is set to the Play Store package before the main screen
        // opens.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        AppUtils.getPreferences(app).edit().putInt("appUsageCount", 3).commit();
        openMain("review@example.com");

        waitFor("screenshot permission dialog", () -> latestDialog() != null && shown(latestDialog().findViewById(R.id.noButton)));
        Dialog permission = latestDialog();
        permission.findViewById(R.id.noButton).performClick();

        // The prompt is told apart from the permission dialog by identity, since both are found
        // through latestDialog.
        waitFor("review prompt", () -> latestDialog() != null && latestDialog() != permission);
        Dialog prompt = latestDialog();
        // The resource string is trimmed before comparing it with the heading.
        assertEquals(app.getString(R.string.do_you_want_to_rate_us).trim(),
                ((TextView) prompt.findViewById(R.id.subHeading)).getText().toString());
        prompt.findViewById(R.id.yesButton).performClick();

        waitFor("in_app_commented", () -> server.userByEmail("review@example.com").isStoreCommented == 1);
    }
}
