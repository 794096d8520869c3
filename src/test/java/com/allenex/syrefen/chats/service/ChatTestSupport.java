/*
 * Supplies the fixtures the chat tests share: an in-memory PreferenceStore, a NotificationService
 * whose calls all do nothing, a second signed-in socket client that plays another attendee, and a
 * polling wait used by every asynchronous assertion. The client helper connects first and only
 * then logs in, blocking on both, so callers get a session that is ready to send.
 */
package com.allenex.syrefen.chats.service;

import android.content.Context;
import app.client.GarneVanClient;
import app.log.Logger;
import com.allenex.syrefen.services.app.PreferenceStore;
import com.allenex.syrefen.services.notifications.Notification;
import com.allenex.syrefen.services.notifications.NotificationHandler;
import com.allenex.syrefen.services.notifications.NotificationService;
import garnevan.api.websocket.WebSocketApi;
import garnevan.api.websocket.network.SocketListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import kotlin.reflect.KClass;
import stubs.chatserver.ChatServer;

/** Test helpers: preferences in a map, a notification service that shows nothing, another chat client, and waiting for a condition. */
final class ChatTestSupport {

    private ChatTestSupport() {}

    /**
     * Keeps every value in one untyped map, and each getter casts on read. Reading a key with a
     * different type than it was written with throws ClassCastException. A missing key yields the
     * default, or an empty set for string sets. Sets are stored as the given reference.
     */
    static final class MapPreferences implements PreferenceStore {
        final Map<String, Object> values = new HashMap<>();

        @Override public void putString(String key, String value) { values.put(key, value); }
        /**
         * Uses containsKey rather than a null check, so a key written with null returns null, not
         * the default.
         */
        @Override public String getString(String key, String defaultValue) { return values.containsKey(key) ? (String) values.get(key) : defaultValue; }
        @SuppressWarnings("unchecked")
        @Override public Set<String> getStringSet(String key) { return values.containsKey(key) ? (Set<String>) values.get(key) : java.util.Collections.emptySet(); }
        @Override public void putStringSet(String key, Set<String> value) { values.put(key, value); }
        @Override public void putLong(String key, long value) { values.put(key, value); }
        @Override public long getLong(String key, long defaultValue) { return values.containsKey(key) ? (Long) values.get(key) : defaultValue; }
        @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
        @Override public boolean getBoolean(String key, boolean defaultValue) { return values.containsKey(key) ? (Boolean) values.get(key) : defaultValue; }
        @Override public void remove(String key) { values.remove(key); }
    }

    /**
     * Every call is ignored, so registering notifications, tags or handlers has no effect in these
     * tests.
     */
    static final class NoNotifications implements NotificationService {
        @Override public void start() {}
        @Override public <T extends Notification> void unregister(Context context, T notification) {}
        @Override public <T extends Notification> void register(Context context, T notification) {}
        @Override public void registerTags(List<String> tags) {}
        @Override public void addHandler(KClass<? extends Notification> notificationClass, NotificationHandler<? extends Notification> handler) {}
    }

    /** Another attendee, as a second client of the same chat server, signed in. */
    static WebSocketApi otherUser(ChatServer server, long attendeeId) throws Exception {
        // The latch opens on the socket's connect callback; login is only attempted after that.
        CountDownLatch connected = new CountDownLatch(1);
        WebSocketApi api = new WebSocketApi(server.url(), new GarneVanClient.Settings(), new Logger() {
            @Override public void info(String message, Object... args) {}
            @Override public void error(String message, Object... args) {}
        });
        api.addListener(new SocketListener() {
            @Override public void connect(String sessionId) { connected.countDown(); }
            @Override public void onDisconnected(boolean closedByServer) {}
            @Override public void onError(Throwable throwable) {}
        });
        // Ten seconds without a connect fails the test here, instead of letting the login below
        // wait on a socket that never connected.
        if (!connected.await(10, TimeUnit.SECONDS)) throw new AssertionError("not connected to the chat server");
        // The attendee id as text is the user name; blockingGet waits for the login reply and
        // rethrows its error.
        api.login(String.valueOf(attendeeId), "pw").blockingGet();
        return api;
    }

    /** Polls until the condition holds; fails after 20 s. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 20 s from now. The condition is always checked at least once, and a null
        // answer counts as false. An exception thrown by the condition ends the wait at once.
        long end = System.currentTimeMillis() + 20_000;
        while (!Boolean.TRUE.equals(condition.call())) {
            // The deadline is checked only after a failed try, so the total wait can pass 20 s by
            // one poll and one condition call.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }
}
