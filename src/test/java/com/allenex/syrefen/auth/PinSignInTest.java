/*
 * Runs PIN sign-in against a local backend server started from a JSON data file. The real API
 * client is built through Koin, and the auth service is wired to Robolectric-backed preferences
 * and databases. Each test gets a fresh server on a free port. One ApiConfig object is shared by
 * the client and the service, so what a successful sign-in stores there can be checked. The PIN is
 * captured by redirecting System.out while the server handles the PIN request. The lockout test
 * drives the service's failure counter directly, without the network.
 */
package com.allenex.syrefen.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.allenex.syrefen.api.ApiKt;
import com.allenex.syrefen.api.UserApi;
import com.allenex.syrefen.api.exception.UnauthorizedException;
import com.allenex.syrefen.api.mobile.entities.PinStatus;
import com.allenex.syrefen.api.mobile.entities.RegistrationRequest;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.auth.data.AuthDatabase;
import com.allenex.syrefen.auth.data.AuthHistoryRepositoryImpl;
import com.allenex.syrefen.auth.data.CredentialsRepositoryImpl;
import com.allenex.syrefen.auth.data.PreferencesRegistrationStatus;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.auth.service.AuthServiceImpl;
import com.allenex.syrefen.auth.service.LoginRestrictions;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventPreferences;
import com.allenex.syrefen.events.EventStringsStore;
import com.allenex.syrefen.profile.data.DefaultProfilesRepository;
import com.allenex.syrefen.profile.data.ProfileEntity;
import com.allenex.syrefen.profile.data.ProfilesDatabase;
import com.allenex.syrefen.services.app.SharedPreferencesStore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.schedulers.Schedulers;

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
 * Sign-in by PIN: the attendee asks for a PIN (the backend replacement prints it), then the
 * auth service signs in with it, storing the profile and the token; a wrong PIN is refused, and
 * repeated failures lock the sign-in for a while.
 */
@RunWith(RobolectricTestRunner.class)
public class PinSignInTest {

    private BackendServer server;
    private UserApi api;
    private AuthService service;
    private DefaultProfilesRepository profiles;
    private CredentialsRepositoryImpl tokens;
    /**
     * Shared by the API client, through the api.settings property, and by the auth service; the
     * success test reads from it the user id and push token that the sign-in leaves there.
     */
    private ApiConfig config;

    @SuppressWarnings("unchecked")
    private static <T> T unused(Class<T> type) {
        // Any call on this proxy fails with an AssertionError naming the method, including
        // toString, equals and hashCode, so a PIN path that starts using one of these
        // collaborators fails at once.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            throw new AssertionError("not expected on the PIN path: " + m.getName());
        });
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, so the real address is read back from baseUrl
        // below.
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        URI base = URI.create(server.baseUrl());
        Map<String, Object> properties = new HashMap<>();
        // ApiConfig takes the scheme apart from host and port, so these are split out of the
        // server URL: a base on port 54321 gives "host:54321".
        config = new ApiConfig("2", "http", base.getHost() + ":" + base.getPort(), null);
        properties.put("api.settings", config);
        properties.put("api.url.time", server.baseUrl());
        // The UserApi comes from the app's own Koin API module, so requests go through the
        // production client setup, pointed at the local server.
        api = KoinApplication.create().properties(properties).modules(ApiKt.getKoinModuleApi()).getKoin()
                .get(JvmClassMappingKt.getKotlinClass(UserApi.class), null, null);

        Context context = RuntimeEnvironment.getApplication();
        EventPreferences eventPreferences = new EventPreferences(context, "event-%d-test");
        profiles = new DefaultProfilesRepository(ProfilesDatabase.Companion.create(context, "profiles-test.db").profilesDao());
        tokens = new CredentialsRepositoryImpl(eventPreferences);
        // LoginRestrictions gets 5 as its first argument and three minutes for the other two. The
        // lockout test relies on the fifth failure locking sign-in and on the time left staying
        // within three minutes.
        service = new AuthServiceImpl("device-1", new SharedPreferencesStore(context, "auth-test"), profiles, api, tokens,
                new AuthHistoryRepositoryImpl(AuthDatabase.Companion.create(context, "auth-test.db").getAuthHistoryDao()),
                new PreferencesRegistrationStatus(eventPreferences), unused(EventStringsStore.class), unused(ContentRepository.class),
                new LoginRestrictions(5, TimeUnit.MINUTES.toMillis(3), TimeUnit.MINUTES.toMillis(3)), config);
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so each must be stopped here to release its port.
        server.stop();
    }

    /** Asks the server to send the attendee's PIN and reads it where the server prints it. */
    private String requestPin(String attendeeId) {
        // System.out is swapped only around the PIN request and is restored in finally, so a
        // failing assertion inside does not leave the console captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals(PinStatus.Status.SENT, api.getPinStatus(101, attendeeId).blockingGet().getStatus());
        } finally {
            System.setOut(out);
        }
        // The server prints a line such as "PIN for 1001: 4821", and the pattern takes the digits
        // after the colon. If no such line appears, the assertion message shows everything that
        // was printed.
        Matcher pin = Pattern.compile("PIN for \\S+: (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), pin.find());
        return pin.group(1);
    }

    @Test
    public void signsInWithThePinTheServerSent() {
        String attendeeId = api.register(new RegistrationRequest(101, "Anna", "Petrova", null,
                "anna.petrova@example.org", null)).blockingGet().getAttendeeId();
        // The stub data must hand out 1001 as the new attendee id, because the later assertions on
        // the profile, the stored profile and the credentials use it.
        assertEquals("1001", attendeeId);

        String pin = requestPin(attendeeId);
        // The call is subscribed on the io scheduler and blocked on, so the test thread waits for
        // the whole sign-in, including storing the profile and token, before checking them.
        ProfileEntity profile = service.getProfileByToken(101, pin).subscribeOn(Schedulers.io()).blockingGet();

        assertEquals(1001, profile.getId());
        assertEquals("Anna", profile.getFirstName());
        assertEquals(1001, profiles.findByEvent(101).subscribeOn(Schedulers.io()).blockingGet().getId());
        String token = tokens.getProfileCredentials(101, 1001).blockingGet().getToken();
        assertFalse(token.isEmpty());

        // The session goes with the next requests, which the server answers only for a signed-in attendee.
        assertEquals(Long.valueOf(1001), config.getUserId());
        // The token kept in the credentials repository and the push token in the shared config
        // must be the same value.
        assertEquals(token, config.getPushToken());
        assertNotNull(api.getNotificationsSettings().blockingGet());
    }

    @Test
    public void aWrongPinIsRefusedAndLeavesNoCredentials() {
        String pin = requestPin("1002");
        // Picks a PIN that surely differs from the real one: 0000, or 1111 when the real PIN is
        // 0000.
        String wrong = pin.equals("0000") ? "1111" : "0000";

        // test().awaitDone waits up to ten seconds and collects the error instead of throwing it,
        // so its type can be checked. If the sign-in succeeded instead, errors().get(0) fails with
        // an index error.
        Throwable error = service.getProfileByToken(101, wrong).subscribeOn(Schedulers.io()).test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
        assertTrue(String.valueOf(error), error instanceof UnauthorizedException);
        // The refused PIN must leave no stored credentials for event 101.
        assertFalse(tokens.hasCredentials(101).blockingGet());

        // The PIN the server sent still signs in afterwards.
        assertEquals(1002, service.getProfileByToken(101, pin).subscribeOn(Schedulers.io()).blockingGet().getId());
    }

    @Test
    public void repeatedFailuresLockTheSignInUntilASuccess() {
        // Four failures stay below the count of 5 given to LoginRestrictions, so after each one
        // isRegistered still reports true.
        for (int i = 0; i < 4; i++) {
            service.saveCredentials(false, "SignIn", "0000");
            assertTrue(service.isRegistered("SignIn"));
        }
        // The fifth failure reaches that count, and isRegistered turns false.
        service.saveCredentials(false, "SignIn", "0000");
        assertFalse(service.isRegistered("SignIn"));
        // Here getUserId is read as the lock's time left in milliseconds, which must be positive
        // and at most three minutes.
        long left = service.getUserId("SignIn");
        assertTrue(left > 0 && left <= TimeUnit.MINUTES.toMillis(3));

        // A successful save ends the lock at once, without waiting for the three minutes.
        service.saveCredentials(true, "SignIn", "1234");
        assertTrue(service.isRegistered("SignIn"));
    }
}
