/*
 * Tests the login screen. With pinned() called first, picking a Google account in the system
 * chooser logs the user in on the test server, stores their key and moves on to the pre-intro
 * screen. Without pinned(), the screen sends the user straight back to the splash. The recorded
 * chooser intent is cleared before the result is delivered, so the next started activity read
 * afterwards is the one launched after login.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.brametia.All_Activities.App_Intro_Before_Activity;
import com.brametia.All_Activities.Login_Activity;
import com.brametia.All_Activities.Splash_Activity;

import app.coupon.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends AppTestCase {

    @Test
    public void pickedAccountIsLoggedInAndOpensTheIntro() throws Exception {
        pinned();
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        waitFor("login button", () -> shown(login.findViewById(R.id.loginButton)));
        login.findViewById(R.id.loginButton).performClick();
        waitFor("account picker", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        // The expected component comes from building the same chooser intent, restricted to Google
        // accounts.
        assertEquals(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null,
                null).getComponent(), picker.intent.getComponent());

        shadowOf(login).clearNextStartedActivities();
        // Delivers the chooser's result as if the user had picked this account name.
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "jane.doe@example.com"));
        waitFor("next screen", () -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(App_Intro_Before_Activity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.actions().contains("login_user"));
        // The key saved under userKey must match the key the server issued for this email.
        assertEquals(server.userByEmail("jane.doe@example.com").key,
                AppUtils.getPreferences(login).getString("userKey", null));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginWithoutThePinGoesBackToTheSplash() {
        // Setup alone redirects to the splash and finishes the screen.
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        assertEquals(Splash_Activity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
