package com.allenex.syrefen.registration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allenex.syrefen.analytics.Analytics;
import com.allenex.syrefen.multievent.ui.list.EventsModel;
import com.allenex.syrefen.services.event.EventsManager;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.jvm.JvmClassMappingKt;

import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;

/** Analytics that records the custom events it is sent; the app's services and events for the screen tests. */
final class TestSupport {

    static final List<String> events = new ArrayList<>();

    static Analytics analytics() {
        return (Analytics) Proxy.newProxyInstance(Analytics.class.getClassLoader(), new Class<?>[]{Analytics.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("logCustomEvent")) events.add(args[0] + ":" + args[1]);
                    return null;
                });
    }

    /** A service of the app's Koin (the Application of the manifest started it). */
    static <T> T get(Class<T> type) {
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /** Runs the main looper, the clock going on (Picasso's dispatcher hands results over after a delay), until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the event as the event list does: the list, then the event, its content coming from the server. */
    static void openEvent(long eventId) throws InterruptedException {
        boolean[] opened = {false};
        new EventsModel(RuntimeEnvironment.getApplication()).observeEvents().firstOrError().ignoreElement()
                .andThen(get(EventsManager.class).sync(eventId)).subscribeOn(Schedulers.io())
                .subscribe(() -> opened[0] = true, Throwable::printStackTrace);
        await(() -> opened[0]);
        assertTrue(opened[0]);
    }

    private TestSupport() {
    }
}
