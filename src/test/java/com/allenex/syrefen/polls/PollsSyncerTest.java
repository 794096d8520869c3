/*
 * Runs the polls syncer against the stub backend and checks that the open event's polls land per
 * session in the Room store. PollApi comes from a standalone Koin application built with the API
 * module and the stub's host and port. The event manager and navigator are proxies that answer a
 * single method. The test waits until the syncer records a last sync time for the event, stops it,
 * then reads two sessions.
 */
package com.allenex.syrefen.polls;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.allenex.syrefen.api.ApiKt;
import com.allenex.syrefen.api.PollApi;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.events.EventPreferences;
import com.allenex.syrefen.polls.data.Poll;
import com.allenex.syrefen.polls.data.PollsDatabase;
import com.allenex.syrefen.polls.data.PollsRepository;
import com.allenex.syrefen.polls.data.RoomPollsRepository;
import com.allenex.syrefen.polls.mapping.PollsSyncer;
import com.allenex.syrefen.services.config.Navigator;
import com.allenex.syrefen.services.event.Event2;
import com.allenex.syrefen.services.event.Events;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * The polls of the open event come from the server into the store the session screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PollsSyncerTest {

    /**
     * Must match an event in the stub data, since the syncer asks the server for this event's
     * polls.
     */
    private static final long EVENT = 101L;

    private BackendServer server;
    private PollsDatabase database;

    @Before
    public void setUp() throws Exception {
        // The syncer's io work runs on whichever thread emits or answers, not on a pool.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PollsDatabase.class)
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void tearDown() {
        database.close();
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theOpenEventsPollsAreStoredPerSession() throws InterruptedException {
        URI base = URI.create(server.baseUrl());
        Map<String, Object> properties = new HashMap<>();
        properties.put("api.settings", new ApiConfig("2", "http", base.getHost() + ":" + base.getPort(), null));
        properties.put("api.url.time", server.baseUrl());
        // A standalone Koin application, never started globally, used only to build a PollApi that
        // talks to the stub server.
        PollApi api = KoinApplication.create().properties(properties).modules(ApiKt.getKoinModuleApi()).getKoin()
                .get(JvmClassMappingKt.getKotlinClass(PollApi.class), null, null);
        PollsRepository polls = new RoomPollsRepository(database.getPollsDao());
        // An event whose getId and getStableId both return EVENT.
        Event2 event = proxy(Event2.class, "getId", EVENT);
        // The manager emits that one event, which is the open event the syncer follows.
        Events.Manager events = proxy(Events.Manager.class, "event", Observable.just(event));
        // currentEventId never emits, so only the manager's event drives the sync.
        Navigator sessions = proxy(Navigator.class, "currentEventId", Observable.never());
        EventPreferences preferences = new EventPreferences(RuntimeEnvironment.getApplication(), "event-%d-test");

        PollsSyncer syncer = new PollsSyncer(events, sessions, api, polls, preferences);
        syncer.start();

        // Polls for up to 10 s until the syncer writes a non-zero last sync time for EVENT; if it
        // never does, the assertions below fail.
        long deadline = System.currentTimeMillis() + 10_000;
        while (preferences.getLong2(EVENT, "polls.last_sync_time", 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // Stopped before reading, so no later sync changes the store under the assertions.
        syncer.stop();

        // In the stub data, session 501 has one started poll and session 504 has a poll that has
        // not started.
        List<Poll> keynote = polls.getPolls(EVENT, 501L).blockingFirst();
        assertEquals(1, keynote.size());
        assertEquals("How was the keynote?", keynote.get(0).getName());
        assertEquals(Poll.Status.STARTED, keynote.get(0).getStatus());
        assertEquals(Poll.Status.NOT_STARTED, polls.getPolls(EVENT, 504L).blockingFirst().get(0).getStatus());
    }

    /** Answers one method with the value; other calls return null. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, String method, Object value) {
        // Returns the same value for the named method and for getStableId, and null for every
        // other call.
        return (T) Proxy.newProxyInstance(PollsSyncerTest.class.getClassLoader(), new Class<?>[]{type},
                (p, m, args) -> m.getName().equals(method) ? value
                        : m.getName().equals("getStableId") ? value : null);
    }
}
