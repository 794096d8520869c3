/*
 * Checks the device's push registration end to end in the running App. The backend server starts
 * before the App is created, and the App reads its address from a system property. The test hands
 * a new token to NotificationsReceiver, syncs event 101 and signs in with a PIN scraped from the
 * server's console output. It then polls the hub held privately by the Koin-bound
 * NotificationHubManager until the registration's tags match. The static server and the property
 * are shared by the whole class and removed after it.
 */
package com.allenex.syrefen.services.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allenex.syrefen.api.UserApi;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.services.event.EventsManager;
import com.microsoft.windowsazure.messaging.NotificationHub;
import io.reactivex.schedulers.Schedulers;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.BackendServer;

/**
 * Push registration: the hub manager the app starts registers the device's token with the tags of the
 * app, the locale, the open event and the signed-in attendee.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHubTagsTest {

    private static BackendServer server;

    /** Runs before the application starts, so the app's settings point at the backend replacement. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS pick a free port; baseUrl carries the real one into the property.
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared first, so nothing read later points at the stopped server.
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    /**
     * Resolves a binding from the global Koin container the App started, converting the Java class
     * to its KClass with no qualifier and no parameters.
     */
    private static <T> T get(Class<T> type) {
        Koin koin = GlobalContext.get().getKoin();
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /** Asks the server to send the attendee's PIN and reads it where the server prints it. */
    private static String requestPin(String attendeeId) {
        // System.out is swapped for a buffer only around the call and restored in finally, so the
        // console comes back even when the call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            get(UserApi.class).getPinStatus(101, attendeeId).blockingGet();
        } finally {
            System.setOut(out);
        }
        // Takes the first run of digits after "PIN for <id>: ". A failed find prints everything
        // captured as the assertion message.
        Matcher pin = Pattern.compile("PIN for \\S+: (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), pin.find());
        return pin.group(1);
    }

    /** The registration the manager's hub holds (the hub stand-in keeps it in memory). */
    private static NotificationHub.Registration registration() throws ReflectiveOperationException {
        // Reads the manager's private field "hub", then that hub's private field "registration". A
        // renamed field fails with NoSuchFieldException, and the result is null until registration
        // happens.
        Field hub = NotificationHubManager.class.getDeclaredField("hub");
        hub.setAccessible(true);
        Field registration = NotificationHub.class.getDeclaredField("registration");
        registration.setAccessible(true);
        return (NotificationHub.Registration) registration.get(hub.get(get(NotificationHubManager.class)));
    }

    @Test
    public void registersTheTokenWithTheTagsOfTheLocaleTheEventAndTheUser() throws Exception {
        // Firebase hands the device its token
        Robolectric.setupService(NotificationsReceiver.class).onNewToken("device-token");
        // the attendee opens the event and signs in with the PIN the server sent
        get(EventsManager.class).sync(101).subscribe(() -> {}, error -> {});
        // Signing in with the PIN returns the profile whose id forms the user tag "u-" plus that
        // id.
        long profileId = get(AuthService.class).getProfileByToken(101, requestPin("1002")).subscribeOn(Schedulers.io()).blockingGet().getId();

        Set<String> expected = new HashSet<>(Arrays.asList(RuntimeEnvironment.getApplication().getPackageName(), "platform-android",
                "language-en", "event-101", "u-" + profileId));
        // Registration finishes asynchronously, so the loop re-reads it every 50 ms for up to 20
        // seconds. Tags are compared as sets, so their order does not matter. After a timeout the
        // assertions below report the last registration seen.
        long end = System.currentTimeMillis() + 20_000;
        NotificationHub.Registration registered = registration();
        while ((registered == null || !expected.equals(new HashSet<>(registered.tags))) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            registered = registration();
        }
        assertEquals("device-token", registered.pnsHandle);
        assertEquals(expected, new HashSet<>(registered.tags));
    }
}
