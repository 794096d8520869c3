/*
 * Builds a real UserApi against a local stub backend, signs an attendee in by PIN through
 * AuthServiceImpl, then drives the city field of the edit form and EditProfileModel.save, checking
 * what reaches the server, the local profile store and the event updater. The PIN is not returned
 * by any call, so it is read from what the stub prints to standard output while the PIN status is
 * requested. After sign-in, the API, the profiles repository and proxy fakes for the event manager
 * and the updater are registered in KoinTestModules, which must happen before the model is built
 * so it can find them. tearDown stops Koin and then the stub.
 */
package com.allenex.syrefen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.allenex.syrefen.api.ApiKt;
import com.allenex.syrefen.api.UserApi;
import com.allenex.syrefen.api.mobile.entities.PinStatus;
import com.allenex.syrefen.api.mobile.entities.RegistrationRequest;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.auth.data.AuthDatabase;
import com.allenex.syrefen.auth.data.AuthHistoryRepositoryImpl;
import com.allenex.syrefen.auth.data.CredentialsRepositoryImpl;
import com.allenex.syrefen.auth.data.PreferencesRegistrationStatus;
import com.allenex.syrefen.auth.service.AuthServiceImpl;
import com.allenex.syrefen.auth.service.LoginRestrictions;
import com.allenex.syrefen.auth.service.SignInFlow;
import com.allenex.syrefen.country.ui.CountryCodeModel;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventPreferences;
import com.allenex.syrefen.events.EventStringsStore;
import com.allenex.syrefen.meetings.KoinTestModules;
import com.allenex.syrefen.profile.data.DefaultProfilesRepository;
import com.allenex.syrefen.profile.data.ProfileEntity;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.profile.data.ProfilesDatabase;
import com.allenex.syrefen.profile.ui.edit.EditProfile;
import com.allenex.syrefen.profile.ui.edit.EditProfileModel;
import com.allenex.syrefen.profile.ui.edit.ProfileField;
import com.allenex.syrefen.profile.ui.edit.ProfileFormData;
import com.allenex.syrefen.profile.ui.edit.views.ProfileFieldInputViewKt;
import com.allenex.syrefen.services.app.SharedPreferencesStore;
import com.allenex.syrefen.services.event.Event2;
import com.allenex.syrefen.services.event.EventUpdateService;
import com.allenex.syrefen.services.event.Events;
import com.allenex.syrefen.services.update.EventUpdates;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * Editing the profile: a signed-in attendee edits a field of the form and saves; only the
 * changed field goes to the backend, the local profile is overwritten with the server's answer,
 * and an update of the event is started.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * One event id is used for registration, sign-in, the stored-profile lookup and the update the
     * fake records, so every assertion refers to the same event.
     */
    private static final long EVENT = 101;

    private BackendServer server;

    /**
     * Runs after each test so the Koin modules and the stub server started inside the test do not
     * outlive it.
     */
    @After
    public void tearDown() {
        KoinTestModules.stop();
        server.stop();
    }

    /** Implements an interface with the given answers by method name. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Map<String, Object> answers) {
        // A dynamic proxy answers by method name alone, ignoring arguments; any method not in the
        // map throws UnsupportedOperationException with its name, so a call the test did not plan
        // for fails loudly. toString, equals and hashCode also go through this handler and throw
        // unless mapped.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            // The stored value must fit the method's return type: for getId the boxed 101L is
            // unboxed to the primitive long the interface returns.
            if (answers.containsKey(m.getName())) return answers.get(m.getName());
            throw new UnsupportedOperationException(m.getName());
        });
    }

    @Test
    public void anEditedFieldIsSentAndStored() throws Exception {
        // The stub serves the data in events.json; its address is read back from baseUrl rather
        // than fixed in the test.
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        URI base = URI.create(server.baseUrl());
        ApiConfig config = new ApiConfig("2", "http", base.getHost() + ":" + base.getPort(), null);
        Map<String, Object> properties = new HashMap<>();
        properties.put("api.settings", config);
        properties.put("api.url.time", server.baseUrl());
        // A standalone KoinApplication, not the global one, builds UserApi from the API module
        // using the two properties above, with no qualifier and no parameters.
        UserApi api = KoinApplication.create().properties(properties).modules(ApiKt.getKoinModuleApi()).getKoin()
                .get(JvmClassMappingKt.getKotlinClass(UserApi.class), null, null);

        // Signs in by PIN: the profile is stored and the session goes with the next requests.
        Context context = RuntimeEnvironment.getApplication();
        // The preferences, database and store names all carry an -edit suffix so this test's
        // storage does not share files with other tests in the same application.
        EventPreferences eventPreferences = new EventPreferences(context, "event-%d-edit");
        DefaultProfilesRepository profiles = new DefaultProfilesRepository(
                ProfilesDatabase.Companion.create(context, "profiles-edit.db").profilesDao());
        // The two fakes built from empty maps throw on any call, so the PIN sign-in must not use
        // the string store or the content repository. The restrictions take 5 and two spans of 3
        // minutes, each 180000 ms.
        AuthServiceImpl auth = new AuthServiceImpl("device-1", new SharedPreferencesStore(context, "auth-edit"), profiles, api,
                new CredentialsRepositoryImpl(eventPreferences),
                new AuthHistoryRepositoryImpl(AuthDatabase.Companion.create(context, "auth-edit.db").getAuthHistoryDao()),
                new PreferencesRegistrationStatus(eventPreferences), fake(EventStringsStore.class, new HashMap<>()),
                fake(ContentRepository.class, new HashMap<>()),
                new LoginRestrictions(5, TimeUnit.MINUTES.toMillis(3), TimeUnit.MINUTES.toMillis(3)), config);
        // Registration through the stub yields the attendee id the PIN status request needs.
        String attendeeId = api.register(new RegistrationRequest(EVENT, "Anna", "Petrova", null,
                "anna.petrova@example.org", null)).blockingGet().getAttendeeId();
        // System.out is swapped for an autoflushing stream into a buffer only while the PIN status
        // is asked for, and the finally block restores it even if the assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals(PinStatus.Status.SENT, api.getPinStatus(EVENT, attendeeId).blockingGet().getStatus());
        } finally {
            System.setOut(out);
        }
        // Printed text such as "PIN for x: 4821" matches with group(1) = "4821"; the first match
        // is used.
        Matcher pin = Pattern.compile("PIN for \\S+: (\\d+)").matcher(printed.toString());
        // The captured output is the failure message, so a missing PIN shows what was actually
        // printed.
        assertTrue(printed.toString(), pin.find());
        // Sign-in runs on the io scheduler and the test waits for the stored profile, which seeds
        // the form below.
        ProfileEntity profile = auth.getProfileByToken(EVENT, pin.group(1)).subscribeOn(Schedulers.io()).blockingGet();

        // Completable.fromAction runs its action on every subscription, so this list gets one
        // EVENT per subscription of updateEvent; a second update would make the final assertion
        // fail.
        List<Long> updated = new ArrayList<>();
        Map<String, Object> event = new HashMap<>();
        event.put("getId", EVENT);
        Map<String, Object> events = new HashMap<>();
        // The event manager emits a single fake event whose only answer is getId; other Event2
        // methods throw.
        events.put("currentEvent", Observable.just(fake(Event2.class, event)));
        Map<String, Object> updates = new HashMap<>();
        updates.put("updateEvent", Completable.fromAction(() -> updated.add(EVENT)));
        // The model resolves these types through Koin, so they must be registered before it is
        // created.
        new KoinTestModules()
                .single(UserApi.class, api)
                .single(ProfileRepository.class, profiles)
                .single(Events.Manager.class, fake(Events.Manager.class, events))
                .single(EventUpdateService.class, new EventUpdateService(fake(EventUpdates.class, updates)))
                .start();

        // The form holds the stored profile (Anna lives in Kazan); another city is typed into its field.
        ProfileFormData values = new ProfileFormData(profile, new ProfileField.Phone.PhoneNumber(
                new ProfileField.Phone.Country("RU", 7, 0), ""), "");
        // The input view is bound to values, so typing into it changes the form data directly; the
        // change callback must return Unit.INSTANCE because it is a Kotlin function.
        View city = ProfileFieldInputViewKt.createInputView(context,
                new ProfileField.InputField("city", "City", null, null, null, false, null), values, field -> Unit.INSTANCE);
        ((EditText) city.findViewById("city".hashCode())).setText("Innopolis");
        // The EditText is found by the id "city".hashCode(); getChanges holds only fields that
        // differ from the stored profile, so unedited fields are absent from the map.
        assertEquals(Map.of("city", "Innopolis"), values.getChanges());

        // MENU mode with a SignInFlow fake that throws on any call; blockingAwait waits at most 20
        // seconds and the effects are checked by the assertions that follow.
        new EditProfileModel(context, EditProfile.Mode.MENU, new CountryCodeModel(), fake(SignInFlow.class, new HashMap<>()))
                .save(values).blockingAwait(20, TimeUnit.SECONDS);

        // The server keeps the new city, the local profile is its answer, and the event is updated.
        assertEquals("Innopolis", api.getCurrentProfile(config.getPushToken()).blockingGet().getCity());
        // Read back from the Room-backed repository on the io scheduler, as the sign-in read was.
        ProfileEntity stored = profiles.findByEvent(EVENT).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("Innopolis", stored.getCity());
        // A field the form never touched must survive the overwrite.
        assertEquals("Anna", stored.getFirstName());
        // Exactly one event update, for the edited event.
        assertEquals(List.of(EVENT), updated);
    }
}
