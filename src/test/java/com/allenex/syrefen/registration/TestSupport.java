/*
 * Test helpers for the registration screen tests, each used on its own. A dynamic proxy stands in
 * for Analytics and appends every call it gets to the shared events list. A Tee on System.out
 * copies each printed byte into a buffer, which pinFor searches by regex. One BackendServer is
 * started lazily and kept for the whole JVM, get reads services from the app's Koin context, and
 * await drives Robolectric's main looper until a condition holds. recordPins must run before the
 * output that pinFor should find is printed.
 */
package com.allenex.syrefen.registration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.allenex.syrefen.analytics.Analytics;
import com.allenex.syrefen.ui.menu.MenuKey;
import com.allenex.syrefen.ui.registration.WelcomeKey;

import flow.Flow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.JvmClassMappingKt;

import org.koin.core.context.GlobalContext;

import stubs.server.BackendServer;

/** Analytics that records the events it is sent (the method, or the event and its action); the app's services and events for the screen tests. */
final class TestSupport {

    /**
     * Static and shared by every proxy that analytics() makes; nothing in this class clears it, so
     * entries pile up across tests.
     */
    static final List<String> events = new ArrayList<>();

    static Analytics analytics() {
        return (Analytics) Proxy.newProxyInstance(Analytics.class.getClassLoader(), new Class<?>[]{Analytics.class},
                (proxy, method, args) -> {
                    // A logEvent("signup", bundle whose "action" is "sent") is stored as
                    // "signup:sent", or "signup:null" if the bundle has no action; any other
                    // method is stored by its name alone.
                    events.add(method.getName().equals("logEvent") ? args[0] + ":" + ((Bundle) args[1]).getString("action") : method.getName());
                    return null;
                });
    }

    /** The welcome screen is shown: on top, or in the menu that the history [menu, welcome] collapses into. */
    static boolean showsWelcome(Activity activity) {
        Object top = Flow.get(activity).getHistory().top();
        return top instanceof WelcomeKey
                || top instanceof MenuKey && ((MenuKey) top).getKeys().stream().anyMatch(k -> k instanceof WelcomeKey);
    }

    private static BackendServer server;

    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** From now on, what is printed also goes where {@link #pinFor} finds the PINs the backend replacement prints. */
    static synchronized void recordPins() {
        // The instanceof check keeps repeated calls from wrapping the stream twice, which would
        // buffer each byte twice.
        if (!(System.out instanceof Tee)) System.setOut(new Tee(System.out));
    }

    /** The PIN the backend replacement printed last for the contact, or null. */
    static String pinFor(String contact) {
        String pin = null;
        // Locks the same object as the Tee's write, so the buffer is never read halfway through a
        // byte being added.
        synchronized (printed) {
            Matcher m = Pattern.compile("PIN for " + Pattern.quote(contact) + ": (\\d+)").matcher(printed.toString());
            while (m.find()) pin = m.group(1);
        }
        return pin;
    }

    private static final class Tee extends PrintStream {
        Tee(PrintStream out) {
            // Each byte goes to the original stream first, then to the buffer; the true argument
            // turns on autoflush.
            super(new OutputStream() {
                @Override public void write(int b) {
                    out.write(b);
                    synchronized (printed) { printed.write(b); }
                }
            }, true);
        }
    }

    /**
     * The backend replacement, one for the tests of this JVM: the applications of earlier tests
     * keep their timers running, and would fail against a stopped server.
     */
    static synchronized BackendServer server() throws IOException {
        // Never stopped here, so every later call returns this same running instance.
        if (server == null) server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        return server;
    }

    /** A service of the app's Koin (the Application of the manifest started it). */
    static <T> T get(Class<T> type) {
        // Koin's lookup takes a Kotlin KClass, so the Java class is converted; the nulls stand for
        // no qualifier and no parameters.
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /** Runs the main looper, the clock going on (Picasso's dispatcher hands results over after a delay), until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 rounds, each advancing the looper clock 50 ms and sleeping 50 ms of
        // real time, so background threads can progress: about 20 s of each at most.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Runs whatever is still posted, even if the condition never held: await does not fail on
        // timeout, so the caller's assertions must catch that.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestSupport() {
    }
}
