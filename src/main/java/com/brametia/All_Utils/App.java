/*
 * Runs app-wide startup and manages the push-topic subscription for a daily notification. onCreate
 * turns on messaging auto-init, calls AppInitializer, subscribes to the "panel" topic and starts
 * an AdRequestBuilder configured with -1, -1 and 250. The daily-notification methods share a
 * static in-process flag and the stored "isDismissDailyNotification" preference. Dismiss sets both
 * and unsubscribes from both language topics. Enable clears both and then schedules. Schedule
 * subscribes only when neither blocks it and the user id is not empty.
 */
package com.brametia.All_Utils;

import android.app.Application;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;

import startup.AppInitializer;

import app.ui.ViewAnimator;

public class App extends Application {

    /**
     * True once scheduling has run or the user has dismissed the notification. Being static, it
     * starts false in each new process, where only the stored preference still blocks a dismissed
     * notification.
     */
    private static boolean dailyNotificationScheduled = false;

    public static void enableDailyNotification(Context context) {
        dailyNotificationScheduled = false;
        AppUtils.getPreferences(context).edit().putBoolean("isDismissDailyNotification", false).apply();
        scheduleDailyNotification(context);
    }

    public static void dismissDailyNotification(Context context) {
        dailyNotificationScheduled = true;
        AppUtils.getPreferences(context).edit().putBoolean("isDismissDailyNotification", true).apply();
        FirebaseMessaging.getInstance().unsubscribeFromTopic("dailyNotificationTr");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("dailyNotificationEn");
    }

    public static void scheduleDailyNotification(Context context) {
        AppUtils.loadUserKey(context);
        if (dailyNotificationScheduled || AppConfig.userId.equals("") || AppUtils.isDailyNotificationDismissed(context))
            return;
        dailyNotificationScheduled = true;
        // Subscribe only to the daily topic matching the app language
        if (AppConfig.language.equals("tr")) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dailyNotificationEn");
            FirebaseMessaging.getInstance().subscribeToTopic("dailyNotificationTr");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dailyNotificationTr");
            FirebaseMessaging.getInstance().subscribeToTopic("dailyNotificationEn");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        AppInitializer.initialize(this);
        FirebaseMessaging.getInstance().subscribeToTopic("panel");
        ViewAnimator.AdRequestBuilder.create().configure(-1, -1
                , 250).start();

    }



}
