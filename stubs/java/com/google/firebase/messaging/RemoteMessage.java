/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, used because com.google.firebase:firebase-messaging
 * is not served. Only what the app reads: the push's data.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
