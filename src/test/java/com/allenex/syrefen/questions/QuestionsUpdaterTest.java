/*
 * Runs QuestionsUpdater end to end against a local BackendServer loaded from
 * stubs/data/events.json, using the real QuestionApi that Koin builds from that server's address.
 * A question is stored as unsynced and setIntervalMillis starts a round. The test then waits until
 * the round stores its download time in EventPreferences, and only then reads both the server's
 * list and the local rows. The second test forces two calls to overlap and checks that the server
 * ends up holding one copy of the question.
 */
package com.allenex.syrefen.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import app.data.room.RoomTransactionsKt;

import com.allenex.syrefen.api.ApiKt;
import com.allenex.syrefen.api.QuestionApi;
import com.allenex.syrefen.api.mobile.entities.Question;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.auth.data.AuthTokensRepository;
import com.allenex.syrefen.events.EventPreferences;
import com.allenex.syrefen.questions.data.Question2;
import com.allenex.syrefen.questions.data.QuestionsDatabase;
import com.allenex.syrefen.questions.sync.QuestionDao;
import com.allenex.syrefen.questions.sync.QuestionsUpdater;
import com.allenex.syrefen.services.config.Navigator;
import com.allenex.syrefen.services.event.Events;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Date;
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
 * The question sync: a question asked on this device goes to the server with the event's
 * API token, and the round that follows keeps one synced copy of it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsUpdaterTest {

    private static final long EVENT = 101L;

    private BackendServer server;
    private QuestionsDatabase database;
    private QuestionDao dao;
    private QuestionApi api;
    private EventPreferences preferences;

    @Before
    public void setUp() throws Exception {
        // Rx io and main-thread work runs in place on the calling thread. The HTTP calls still
        // finish on OkHttp's threads, which is why awaitTheRound has to poll.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Port 0 lets the server pick a free port, and baseUrl reports the address it actually
        // bound.
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        URI base = URI.create(server.baseUrl());
        Map<String, Object> properties = new HashMap<>();
        // The api settings take host and port as one "host:port" string, split off the server's
        // base URL.
        properties.put("api.settings", new ApiConfig("2", "http", base.getHost() + ":" + base.getPort(), null));
        properties.put("api.url.time", server.baseUrl());
        // The api module is resolved from a new KoinApplication rather than a global one, so no
        // instance carries over between tests.
        api = KoinApplication.create().properties(properties).modules(ApiKt.getKoinModuleApi()).getKoin()
                .get(JvmClassMappingKt.getKotlinClass(QuestionApi.class), null, null);
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), QuestionsDatabase.class)
                .allowMainThreadQueries()
                .build();
        dao = database.interactor();
        // These preferences are where the round records its finish time, which awaitTheRound
        // reads.
        preferences = new EventPreferences(RuntimeEnvironment.getApplication(), "event-%d-test");
    }

    @After
    public void tearDown() {
        database.close();
        server.stop();
        // Clears the scheduler handlers and any assembly hook, so later tests get normal
        // schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void anAskedQuestionIsSentAndKeptOnceAfterTheDownload() throws InterruptedException {
        Date now = new Date();
        dao.insertQuestion(new Question2(0L, null, EVENT, 502L, null, "device-1", "Does it work offline?", now, now,
                null, false, true, false, false)).blockingAwait();
        // Starts one round for the event. Nothing else triggers a round, because the
        // Events.Manager and Navigator streams never emit.
        updater().setIntervalMillis(EVENT);
        awaitTheRound();

        assertTrue(dao.getUnsyncedQuestions(EVENT).blockingGet().isEmpty());
        // Asks the server directly, with the same event token the updater is given, passing time 0
        // as the since-date.
        List<Question> onServer = api.observeQuestions("summit27-api-7d1e9b", EVENT, new Date(0), false).blockingFirst();
        assertEquals(1, onServer.size());
        assertEquals("Does it work offline?", onServer.get(0).getBody());
        // The server's id for the question must lead to a synced local row, so the uploaded copy
        // and the downloaded one end up as a single row.
        Question2 stored = dao.getQuestionByServerId(onServer.get(0).getId()).blockingGet();
        assertNotNull(stored);
        assertTrue(stored.isSynced());
    }

    /**
     * One round at a time: a call made while another call sets its round up starts none (both rounds sent the
     * question, and the server kept it twice).
     */
    @Test
    public void aCallWhileARoundIsSetUpStartsNoOther() throws InterruptedException {
        Date now = new Date();
        dao.insertQuestion(new Question2(0L, null, EVENT, 502L, null, "device-1", "Is lunch included?", now, now,
                null, false, true, false, false)).blockingAwait();
        QuestionsUpdater updater = updater();
        // The second call runs on its own thread so it can enter setIntervalMillis while the first
        // call is still inside it.
        Thread second = new Thread(() -> updater.setIntervalMillis(EVENT));
        // The first call, once past its check, lets the second one run (for a second at most) before it subscribes.
        RxJavaPlugins.setOnCompletableAssembly(completable -> {
            // The hook fires for every Completable assembled on any thread. Only the first one,
            // seen while the second thread is still NEW, starts it, so assemblies made later,
            // including by the second thread itself, never start or join it again.
            if (second.getState() == Thread.State.NEW) {
                second.start();
                // The wait is bounded: if the second call blocks behind the first, the first goes
                // on after one second instead of deadlocking.
                second.join(1_000);
            }
            return completable;
        });
        updater.setIntervalMillis(EVENT);
        // Removed so the round's later work assembles Completables without the hook.
        RxJavaPlugins.setOnCompletableAssembly(null);
        // The second call must be done before polling, so that any round it started is counted.
        second.join();
        awaitTheRound();

        // Both calls saw the same unsynced row. One copy means one upload; two rounds would each
        // send it and leave 2 here.
        assertEquals(1, api.observeQuestions("summit27-api-7d1e9b", EVENT, new Date(0), false).blockingFirst().size());
    }

    private QuestionsUpdater updater() {
        // Every credentials method answers an empty Maybe, so the updater depends on the per-event
        // token from the last argument.
        AuthTokensRepository noCredentials = (AuthTokensRepository) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AuthTokensRepository.class},
                (proxy, method, args) -> Maybe.empty());
        return new QuestionsUpdater("device-1", never(Events.Manager.class), never(Navigator.class), dao,
                RoomTransactionsKt.createTransactionHandler(database), api,
                preferences, noCredentials, eventId -> Maybe.just("summit27-api-7d1e9b"));
    }

    /** The calls run on OkHttp's threads: a round ends with the questions download storing its time. */
    private void awaitTheRound() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Returns once the download has stored a non-zero time, or after 10 seconds. A timeout is
        // not reported here; the assertions that follow fail instead.
        while (preferences.getLong2(EVENT, "questions.questions_last_sync_time", 0) == 0
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
    }

    /** A stand-in whose streams never emit: the test triggers the round itself. */
    @SuppressWarnings("unchecked")
    private static <T> T never(Class<T> type) {
        return (T) Proxy.newProxyInstance(QuestionsUpdaterTest.class.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> Observable.never());
    }
}
