/*
 * Stand-in for Azure Notification Hubs' NotificationHub (com.microsoft.azure:notification-hubs-android-sdk),
 * used because that library is not served. Only the members the app calls. The hub is a server-side push
 * service that cannot be reached here: the registration is kept in memory.
 */
package com.microsoft.windowsazure.messaging;

import android.content.Context;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NotificationHub {

    /** A device token with its tags. */
    public static final class Registration {
        public final String pnsHandle;
        public final List<String> tags;

        Registration(String pnsHandle, List<String> tags) {
            this.pnsHandle = pnsHandle;
            this.tags = tags;
        }
    }

    private final String notificationHubPath;

    private volatile Registration registration;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        if (notificationHubPath == null || connectionString == null || connectionString.isEmpty()) {
            throw new IllegalArgumentException("notificationHubPath and connectionString are required");
        }
        this.notificationHubPath = notificationHubPath;
    }

    /** Registers the device token with the tags, in place of its earlier registration. */
    public Registration register(String pnsHandle, String... tags) {
        if (pnsHandle == null || pnsHandle.isEmpty()) throw new IllegalArgumentException("pnsHandle is required");
        // No request reaches the hub: the SDK's register calls the service and can throw, but this
        // only keeps the latest registration in memory.
        registration = new Registration(pnsHandle, Collections.unmodifiableList(Arrays.asList(tags.clone())));
        return registration;
    }

    /** Removes the registrations of the device token. */
    public void unregisterAll(String pnsHandle) {
        Registration current = registration;
        if (current != null && current.pnsHandle.equals(pnsHandle)) registration = null;
    }
}
