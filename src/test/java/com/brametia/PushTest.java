/*
 * Drives the Firebase messaging service directly. A notification message and a data message
 * carrying a title and body each post a system notification. A new token is stored and reaches the
 * server once the main screen is open. A hidden push of updateCredits makes the screen show the
 * server's current credit count.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import app.coupon.util.AppUtils;

import com.brametia.All_Activities.Main_Activity;
import com.brametia.All_Utils.FirebaseService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestCase {

    @Test
    public void messagesNotifyHiddenPushRefreshesCreditsAndNewTokenIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseService service = Robolectric.buildService(FirebaseService.class).create().get();
        service.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification("Goal", "New coupons")));
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Hi", "body", "Data body"), null));
        Set<String> shown = new HashSet<>();
        // Each notification is reduced to "title: text" in a set, so the check does not depend on
        // posting order.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            shown.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        assertEquals(Set.of("Goal: New coupons", "Hi: Data body"), shown);

        service.onNewToken("token-123");
        assertEquals("token-123", AppUtils.getPreferences(app).getString("token", ""));
        Main_Activity main = openMain("push@example.com");
        waitFor("update_token", () -> "token-123".equals(server.userByEmail("push@example.com").token));

        // The server-side credits are changed first, so a badge showing 42 proves the hidden push
        // caused a fresh fetch.
        server.userByEmail("push@example.com").credits = 42;
        service.onMessageReceived(new RemoteMessage(Map.of("isHiddenPush", "updateCredits"), null));
        waitFor("credits badge", () -> "42".equals(((TextView) main.findViewById(R.id.userCredits)).getText().toString()));
    }
}
