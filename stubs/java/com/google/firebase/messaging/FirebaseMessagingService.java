// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, not the real library: a plain
// Android Service whose subclass handles the messages and tokens a host or test hands it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    // Nothing binds to it: messages are handed to onMessageReceived directly.
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Subclasses handle the message; the base has nothing to do with it.
    public void onMessageReceived(RemoteMessage message) {
    }

    // Subclasses keep the token; the base has nothing to do with it.
    public void onNewToken(String token) {
    }
}
