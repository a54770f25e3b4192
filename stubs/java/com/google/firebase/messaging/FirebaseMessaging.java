// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging), not the
// real library: there is no messaging server here. The topics subscribed to and the auto-init flag
// are kept in the app's preferences (getSubscribedTopics() reads them back); messages reach a
// FirebaseMessagingService only when a host or test hands one a RemoteMessage.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        preferences().edit().putBoolean("autoInit", enabled).apply();
    }

    public Task<Void> subscribeToTopic(String topic) {
        return changeTopics(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return changeTopics(topic, false);
    }

    public Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(new HashSet<>(preferences().getStringSet("topics", Collections.emptySet())));
    }

    private synchronized Task<Void> changeTopics(String topic, boolean subscribe) {
        if (topic == null || !TOPIC_NAME.matcher(topic).matches())
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));

        SharedPreferences preferences = preferences();
        Set<String> topics = new HashSet<>(preferences.getStringSet("topics", Collections.emptySet()));
        if (subscribe) topics.add(topic);
        else topics.remove(topic);
        preferences.edit().putStringSet("topics", topics).apply();
        return Tasks.forResult(null);
    }

    // The callers give no Context, so the running application's is used.
    private static SharedPreferences preferences() {
        Application application = ActivityThread.currentApplication();
        if (application == null) throw new IllegalStateException("No application is running");

        return application.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
    }
}
