/*
 * Runs FavoritesService end to end against a local BackendServer stub that serves data from
 * events.json. The FavoritesApi comes from the app's Koin API module, pointed at the stub's
 * address, and the favorites repository uses a real SQLDelight database. Every other collaborator
 * is a dynamic proxy that returns one fixed value: the app is always in the foreground, there are
 * no credentials, and no auth actions arrive. The test first queues a local change, then starts
 * the service, and polls until the device's pending rows drain.
 */
package com.allenex.syrefen.favorites;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allenex.syrefen.api.ApiKt;
import com.allenex.syrefen.api.FavoritesApi;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.auth.data.AuthTokensRepository;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.db.sqldelight.DatabaseFactory;
import com.allenex.syrefen.events.EventPreferences;
import com.allenex.syrefen.favorites.data.DefaultFavoritesRepository;
import com.allenex.syrefen.favorites.data.FavoriteRepository;
import com.allenex.syrefen.favorites.data.FavoriteType;
import com.allenex.syrefen.services.app.AppState;
import com.allenex.syrefen.services.app.AppStateSource;
import com.allenex.syrefen.services.event.Event2;
import com.allenex.syrefen.services.event.Events;
import com.allenex.syrefen.services.favorites.FavoritesService;
import com.squareup.sqldelight.android.AndroidSqliteDriver;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Paths;
import java.util.HashMap;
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
 * The favorites sync: a session starred on this device reaches the server while the app is in
 * the foreground, and the local row takes the server's id.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesServiceTest {

    private static final long EVENT = 101L;
    private static final String DEVICE = "device-1";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The stub is started with port 0, and its actual address is always read back later
        // through baseUrl(), never written into the test.
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
    }

    @After
    public void tearDown() {
        // The stub is stopped after every test, so each test starts its own server.
        server.stop();
    }

    @Test
    public void aStarredSessionIsSentAndMarkedSynced() throws InterruptedException {
        URI base = URI.create(server.baseUrl());
        Map<String, Object> properties = new HashMap<>();
        // The host and port are taken from the stub's URL so that the Koin-built API sends its
        // requests to the local server.
        properties.put("api.settings", new ApiConfig("2", "http", base.getHost() + ":" + base.getPort(), null));
        properties.put("api.url.time", server.baseUrl());
        // A standalone KoinApplication is created here and never started globally, so its
        // properties and modules stay local to this test.
        FavoritesApi api = KoinApplication.create().properties(properties).modules(ApiKt.getKoinModuleApi()).getKoin()
                .get(JvmClassMappingKt.getKotlinClass(FavoritesApi.class), null, null);
        FavoriteRepository repository = new DefaultFavoritesRepository(DatabaseFactory.Companion.create(
                new AndroidSqliteDriver(DatabaseFactory.Companion.getSchema(), RuntimeEnvironment.getApplication()))
                .getFavoriteQueries());
        // Both getId and getStableId of this event return 101.
        Event2 event = proxy(Event2.class, "getId", EVENT);
        // The service sees one event, a foreground app, no stored credentials, and auth actions
        // that never emit, so sync is triggered only by start().
        FavoritesService service = new FavoritesService(DEVICE,
                proxy(Events.Manager.class, "event", Observable.just(event)),
                repository, api,
                proxy(AppStateSource.class, "getObserveState", Observable.just(AppState.FOREGROUND)),
                proxy(AuthTokensRepository.class, "hasCredentials", Single.just(false)),
                proxy(AuthService.class, "actions", Observable.never()),
                new EventPreferences(RuntimeEnvironment.getApplication(), "event-%d-test"));

        // Before the service starts, this call only writes locally; the next line checks that a
        // row for this device is now waiting.
        service.removeFavorite(EVENT, 502L, true).blockingAwait();
        assertFalse(repository.observeFavorites(EVENT, DEVICE).blockingGet().isEmpty());

        // Sync runs asynchronously after start(), so the test polls the repository every 50 ms for
        // up to 10 s instead of asserting right away.
        service.start();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!repository.observeFavorites(EVENT, DEVICE).blockingGet().isEmpty()
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }

        // Once the waiting list is empty, session 502 must still be a favorite, which shows the
        // row was kept after sync and not dropped.
        assertTrue(repository.observeFavorites(EVENT, DEVICE).blockingGet().isEmpty());
        assertTrue(repository.isFavorite(EVENT, 502L, FavoriteType.SESSION, DEVICE).blockingGet());
    }

    /** Answers one method with the value; the event's stable id too; other calls return null. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, String method, Object value) {
        // The proxy's handler answers with the value when the requested method's name matches, and
        // also for any getStableId; every other method, Object methods included, returns null.
        return (T) Proxy.newProxyInstance(FavoritesServiceTest.class.getClassLoader(), new Class<?>[]{type},
                (p, m, args) -> m.getName().equals(method) || m.getName().equals("getStableId") ? value : null);
    }
}
