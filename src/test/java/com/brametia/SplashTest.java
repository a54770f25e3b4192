/*
 * Runs the splash activity under Robolectric against the test case's server. One test accepts the
 * consent dialog, checks that the splash fetched the key pin, and checks that the start button
 * opens the login activity. The other points the privacy page at a port that never answers, checks
 * that setup still returns quickly, and checks that the text arrives once the URL is good.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.brametia.All_Activities.Login_Activity;
import com.brametia.All_Activities.Splash_Activity;

import app.coupon.util.AppConfig;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestCase {

    @Test
    public void consentThenPinThenStartOpensLogin() throws Exception {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        waitFor("consent dialog", () -> latestDialog() != null);
        Dialog consent = latestDialog();
        waitFor("accept bound", () -> shown(consent.findViewById(R.id.policyAccept)));
        consent.findViewById(R.id.policyAccept).performClick();

        waitFor("start button", () -> shown(splash.findViewById(R.id.startButton)));
        // After consent, AppConfig must hold the server's URL and pin, which the
        // get_http_public_key_pin action supplied.
        assertTrue(AppConfig.serverUrl.startsWith(server.baseUrl()));
        assertEquals(server.pin(), AppConfig.publicKeyPin);
        assertTrue(server.actions().contains("get_http_public_key_pin"));

        splash.findViewById(R.id.startButton).performClick();
        assertEquals(Login_Activity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unansweredLegalPageDoesNotHoldTheSplashAndIsFetchedAgain() throws Exception {
        // Nothing ever calls accept on this socket, so a request to its port gets no reply and
        // waits.
        try (ServerSocket silent = new ServerSocket(0)) {
            AppConfig.privacyUrl = "http://localhost:" + silent.getLocalPort() + "/privacy.html";
            long start = System.currentTimeMillis();
            Robolectric.buildActivity(Splash_Activity.class).setup();
            // setup() must return within 10 s even though the page stays silent.
            assertTrue(System.currentTimeMillis() - start < 10000);
            // This is set back before the socket closes, so the page can be fetched again from the
            // working server.
            AppConfig.privacyUrl = server.baseUrl() + "privacy.html";
        }
        // This passes only once the page is requested again and its text is stored.
        waitFor("privacy text", () -> !AppConfig.privacyText.isEmpty());
    }
}
