package com.brametia.All_Utils;

import android.content.Context;
import android.content.res.Resources;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brametia.R;

import app.screens.MainFragment;

import app.coupon.util.AppUtils;
import app.coupon.util.LocaleHelper;

import java.util.Map;
import java.util.Objects;

/**
 * This service handles Firebase Cloud Messaging notifications and token updates.
 * It processes incoming push notifications and performs various actions like updating
 * credits and showing notifications to users.
 */
public class FirebaseService extends FirebaseMessagingService {

    /**
     * Refreshes the credits after an "updateCredits" push.
     */
    private static void refreshCredits(Context context) {
        MainFragment.refreshCredits(context);
    }

    /**
     * Refreshes the credits after a "dailyRewarded" push.
     */
    private static void refreshCreditsAfterReward(Context context) {
        MainFragment.refreshCredits(context);
    }

    /**
     * Handles different types of notification actions.
     * Processes special notifications that need to trigger app actions.
     *
     * @param data The action type received from the notification
     */
    private void handleNotificationAction(Context context, String data) {
        // Values other than the two cases below are ignored. The caller passes only a non-null
        // value.
        switch (data) {
            case "updateCredits":
                // If the lifecycle check fails, the action is dropped and is not queued for later.
                if (!AppUtils.isLifecycleStarted()) return;
                // onMessageReceived runs off the main thread, so the credit refresh is handed to
                // runOnUiDelayed with no delay.
                AppUtils.runOnUiDelayed(() -> refreshCredits(context), 0);
                break;

            case "dailyRewarded":
                if (!AppUtils.isLifecycleStarted()) return;
                // The strings are resolved through the wrapped context, while showNotification
                // still receives the original context.
                Context localized = LocaleHelper.wrapContext(context);
                final Resources resources = localized.getResources();
                String title = resources.getString(R.string.hi);
                String text = resources.getString(R.string.daily_rewarded_credits);
                AppUtils.showNotification(context, title, text, -1);
                // In this case the notification is shown before the credits refresh is posted.
                AppUtils.runOnUiDelayed(() -> refreshCreditsAfterReward(context), 0);
                break;
        }
    }

    /**
     * Called when a new Firebase Cloud Messaging message is received.
     * Processes the message data and displays notifications or performs actions.
     *
     * @param remoteMessage The message received from Firebase
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final Context applicationContext = getApplicationContext();
        Map<String, String> data = remoteMessage.getData();
        String title;
        String body;
        String isHiddenPush = null;

        // Check if this is a hidden push notification (action trigger)
        if (data.get("isHiddenPush") != null) isHiddenPush = data.get("isHiddenPush");

        if (isHiddenPush != null) {
            // Handle hidden push notification actions
            handleNotificationAction(applicationContext, isHiddenPush);
        } else {
            // Handle regular push notifications
            if (data.size() > 0) {
                title = remoteMessage.getData().get("title");
                body = remoteMessage.getData().get("body");
            } else {
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                // A message with neither data nor a notification block throws NullPointerException
                // here.
                Objects.requireNonNull(notification);
                title = notification.getTitle();
                body = remoteMessage.getNotification().getBody();
            }

            // Show the notification to the user
            AppUtils.showNotification(applicationContext, title, body, -1);
        }
    }

    /**
     * Called when a new FCM token is generated.
     * Stores the token in shared preferences.
     *
     * @param token The new FCM token
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // An empty token is not stored, and the previously saved "token" stays in place.
        if (!token.equals("")) {
            // Save the token to shared preferences
            AppUtils.getPreferences(this).edit().putString("token", token).apply();
        }
    }

}
