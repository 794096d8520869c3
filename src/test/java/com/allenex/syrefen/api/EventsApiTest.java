/*
 * Starts the backend replacement from a fixed data file for each test and builds a separate Koin
 * that holds only the API module, with properties pointing at that server. Calls are made
 * blocking, so each test reads results in order: listing and search, the content info, the content
 * files and the encoded token, then the endpoints that the token opens. Failures are gathered with
 * a test observer, which captures the error instead of throwing it.
 */
package com.allenex.syrefen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allenex.syrefen.DecryptKt;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.api.exception.ApiException;
import com.allenex.syrefen.api.exception.NetworkException;
import com.allenex.syrefen.api.mobile.entities.Attendee;
import com.allenex.syrefen.api.mobile.entities.Event;
import com.allenex.syrefen.api.mobile.entities.EventContentInfo;
import com.allenex.syrefen.api.mobile.entities.EventSearchItem;
import com.allenex.syrefen.api.network.ApiConfig;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.KoinApplication;
import org.robolectric.RobolectricTestRunner;
import stubs.server.BackendServer;

/**
 * The event list, search, opening an event, server time and attendee paging, through
 * the API Koin module against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsApiTest {

    private BackendServer server;
    private Koin koin;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port, and the real address is read back from baseUrl.
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        URI base = URI.create(server.baseUrl());
        Map<String, Object> properties = new HashMap<>();
        // ApiConfig takes the host and port without a scheme, so they are pulled out of the URI.
        // The time URL is the server's full base.
        properties.put("api.settings", new ApiConfig("2", "http", base.getHost() + ":" + base.getPort(), null));
        properties.put("api.url.time", server.baseUrl());
        // A new KoinApplication, not the global one, so the app's own settings play no part and no
        // objects are shared between tests.
        koin = KoinApplication.create().properties(properties).modules(ApiKt.getKoinModuleApi()).getKoin();
    }

    @After
    public void tearDown() {
        // Runs even after a failure, so the server never outlives its test.
        server.stop();
    }

    private <T> T get(Class<T> type) {
        // Koin's API needs a KClass, and takes null for both qualifier and parameters.
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    @Test
    public void listsAndSearchesEvents() {
        EventApi api = get(EventApi.class);

        List<Event> events = api.getEvents("syrefen-demo", "en", null).blockingGet();
        assertEquals(2, events.size());
        assertEquals("tech-summit-2027", events.get(0).getPublicId());
        assertEquals("Syrefen Tech Summit 2027", events.get(0).getTitle());
        assertNotNull(events.get(0).getStartTime());

        // The search is signed; the server rejects a wrong X-Signature.
        List<EventSearchItem> found = api.searchEvents("syrefen-demo", "en", "summit27").blockingGet();
        assertEquals(1, found.size());
        // The search answers with the numeric event id, marked EVENT_ID, rather than a public id.
        assertEquals(Long.valueOf(101), found.get(0).getId());
        assertEquals(EventSearchItem.Status.EVENT_ID, found.get(0).getStatus());

        // A not-found answer (unknown application) reads as no results.
        assertTrue(api.searchEvents("no-such-app", "en", "summit27").blockingGet().isEmpty());
    }

    @Test
    public void opensEventContentAndItsToken() {
        EventApi api = get(EventApi.class);

        EventContentInfo info = api.getEventContentInfo("tech-summit-2027", "en").blockingGet();
        assertEquals("en", info.getContentLocale());
        // Later content calls take this path exactly as returned.
        assertTrue(info.getContentPath().endsWith("content/101/"));

        // Content files are read from the content path given in X-Base-URL.
        EventSettings settings = api.getEventSettings(info.getContentPath()).blockingGet();
        assertFalse(api.getSchedule(info.getContentPath()).blockingGet().getSessions().isEmpty());
        assertNotNull(api.getEventVersion(info.getContentPath()).blockingGet());

        // The event's API token comes encoded under settings.etag, keyed by the event id.
        byte[] encoded = Base64.getDecoder().decode(settings.getSettings().getAuthorizationToken());
        // The key is the event id as text, the same 101 that ends the content path.
        String token = DecryptKt.decrypt(encoded, "101");
        assertEquals("summit27-api-7d1e9b", token);

        // The token opens the event's own endpoints.
        assertNotNull(api.getEventTime(token).blockingGet().getCurrentTime());
        // Date(0), the epoch, is the earliest possible since value.
        List<Attendee> attendees = get(AttendeesApi.class).getAttendees(token, 101, "en", new Date(0)).blockingGet();
        assertFalse(attendees.isEmpty());
    }

    @Test
    public void readsServerTime() {
        Date time = get(TimeProvider.class).fetchServerTime().blockingGet();
        // The server and the test share one clock, so the time only has to fall within a minute of
        // now.
        assertTrue(Math.abs(time.getTime() - System.currentTimeMillis()) < 60_000);
    }

    @Test
    public void mapsHttpAndNetworkErrors() {
        EventApi api = get(EventApi.class);
        // awaitDone waits for the call to end. If it succeeded instead, errors().get(0) fails with
        // an index error.
        Throwable notFound = api.getEventContentInfo("no-such-event", "en").test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
        assertTrue(String.valueOf(notFound), notFound instanceof ApiException);
        assertEquals(404, ((ApiException) notFound).getCode());
        assertNotNull(((ApiException) notFound).getErrorBody());

        // Stopping the server mid-test makes the next call fail to connect, which maps to
        // NetworkException rather than ApiException.
        server.stop();
        Throwable offline = api.getEvents("syrefen-demo", "en", null).test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
        assertTrue(String.valueOf(offline), offline instanceof NetworkException);
    }
}
