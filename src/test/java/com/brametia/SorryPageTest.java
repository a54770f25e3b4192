/*
 * Covers two routes to the sorry page. A banned user who accepts the disclaimer is sent there with
 * the ban reason and can tap it to write to support. With a VPN on every network, the splash sends
 * the user there with a fixed message and no tap action. openSorryPage builds the sorry page from
 * the intent the previous activity started, so it is called after that redirect has happened.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import com.brametia.All_Activities.Main_Activity;
import com.brametia.All_Activities.Sorry_Page_Activity;
import com.brametia.All_Activities.Splash_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public class SorryPageTest extends AppTestCase {

    @Test
    public void bannedUserSeesTheReasonAndCanWriteToSupport() throws Exception {
        // signIn returns the user's key, which the server uses to ban that user with the given
        // reason.
        server.ban(signIn("banned@example.com"), "cheating");
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        waitFor("disclaimer", () -> shown(main.findViewById(R.id.acceptButton)));
        main.findViewById(R.id.acceptButton).performClick();
        waitFor("sorry page", () -> main.isFinishing());

        TextView description = openSorryPage(main).findViewById(R.id.description);
        // The ban reason appears in quotes inside the description.
        assertTrue(description.getText().toString().contains("\"cheating\""));
        description.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping the description starts a chooser whose wrapped intent uses the mailto scheme.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData().getScheme());
    }

    @Test
    public void vpnNetworkOpensTheSorryPage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is given VPN transport, so whichever network the splash checks looks like
        // a VPN.
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
            shadowOf(cm).setNetworkCapabilities(network, caps);
        }
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        assertTrue(splash.isFinishing());

        TextView description = openSorryPage(splash).findViewById(R.id.description);
        assertEquals(splash.getString(R.string.not_connection_verified), description.getText().toString());
        // This path shows a fixed message, and the description has no click action.
        assertFalse(description.hasOnClickListeners());
    }

    private static Activity openSorryPage(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Sorry_Page_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Sorry_Page_Activity.class, intent).setup().get();
    }
}
