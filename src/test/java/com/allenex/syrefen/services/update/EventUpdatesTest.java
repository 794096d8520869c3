package com.allenex.syrefen.services.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.allenex.syrefen.Theme;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventNameProvider;
import com.allenex.syrefen.multievent.data.Event;
import com.allenex.syrefen.multievent.data.EventsRepository;
import com.allenex.syrefen.schedule.data.SessionDao;
import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import stubs.server.BackendServer;

/**
 * The event content updater: a run of the EventUpdates the App's Koin binds, against the
 * backend replacement, stores the event's content: its schedule and the content version.
 */
@RunWith(RobolectricTestRunner.class)
public class EventUpdatesTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        // Read by the App, which Robolectric creates before each test.
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    private static <T> T get(Class<T> type) {
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    @Test
    public void anUpdateStoresTheEventContent() throws Exception {
        // The event list has stored the event under its public id, which the update asks the server for.
        get(EventsRepository.class).replaceAll(List.of(new Event(0, "summit-uuid", 101L, "tech-summit-2027", "Summit",
                null, null, null, null, null, Theme.LIGHT, null, null, null, null, null, null, null,
                Event.RegistrationState.UNAVAILABLE, Event.ReadyState.READY, false))).subscribeOn(Schedulers.io()).blockingAwait();

        TestObserver<Void> update = get(EventUpdates.class).updateEventForLocale(101, "en").test();
        // The update ends on the main thread, after Picasso's fetches of the event images, which Picasso
        // delivers there in 200 ms batches: the test runs the main looper's clock meanwhile.
        for (long end = System.currentTimeMillis() + 30_000; update.completions() + update.errorCount() == 0
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        update.assertComplete();

        // Opening the event picks the content locale the update stored; the schedule is read in it
        // (four sessions, one of them only for an attendee group, so three for a visitor).
        assertEquals("en", get(EventNameProvider.class).getAppLocale(101).blockingGet());
        assertEquals(Long.valueOf(3), get(SessionDao.class).countSessionsOf(101).blockingFirst());
        assertTrue(get(ContentRepository.class)
                .hasUpdatedSince(101, "en", Date.from(Instant.parse("2026-12-01T09:00:00Z"))).blockingGet());
    }

    @Test
    public void aCallerLeavingEarlyLeavesTheSharedUpdateToTheOthers() {
        EventUpdates updates = get(EventUpdates.class);
        Completable shared = updates.updateEventForLocale(101, "en");
        TestObserver<Void> leaving = shared.test();
        TestObserver<Void> staying = shared.test();
        leaving.dispose();
        // The update still runs for the other caller (it ends on the main looper, which the test does
        // not run), so a new caller joins it instead of starting a second update of the event.
        assertSame(shared, updates.updateEventForLocale(101, "en"));
        staying.dispose();
    }
}
