/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, used because
 * com.google.firebase:firebase-messaging is not served. Only the members the app calls: a Service whose
 * onMessageReceived / onNewToken the app overrides. Nothing delivers pushes here; a test or run hands a
 * RemoteMessage to onMessageReceived itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** A push arrived. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The device's push token changed. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
