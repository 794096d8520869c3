/*
 * Drives the meeting-list presenter against the in-memory meeting and profile stores, a profile
 * and saved credentials, to check which dialog the screen is asked for and where the router sends
 * the user. setUp makes all Rx work run synchronously and registers the stores in Koin, where the
 * presenter's model looks them up. attach() builds a fresh presenter for each screen visit. Every
 * dialog call is logged in shown and every navigation in routed, so each assertion compares the
 * exact sequence of calls.
 */
package com.allenex.syrefen.meetings.ui.list;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.room.Room;
import com.allenex.syrefen.analytics.Analytics;
import com.allenex.syrefen.auth.data.AuthTokensRepository;
import com.allenex.syrefen.auth.data.CredentialsRepositoryImpl;
import com.allenex.syrefen.auth.service.SignInFlow;
import com.allenex.syrefen.events.EventPreferences;
import com.allenex.syrefen.meetings.KoinTestModules;
import com.allenex.syrefen.meetings.data.MeetingDao;
import com.allenex.syrefen.meetings.data.MeetingsDatabase;
import com.allenex.syrefen.meetings.data.MeetingsTimeSettingsDao;
import com.allenex.syrefen.profile.data.DefaultProfilesRepository;
import com.allenex.syrefen.profile.data.ProfileEntity;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.profile.data.ProfilesDatabase;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The meeting list: the "set your times for meetings" alert reaches only a signed-in
 * attendee whose times are not set, and only once; the settings open only for the signed-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingsListTest {

    /**
     * Used for the model, the saved profile and the credentials; all three must name the same
     * event or the presenter finds no signed-in profile.
     */
    private static final long EVENT = 101L;

    private MeetingsDatabase meetings;
    private ProfilesDatabase profiles;
    private AuthTokensRepository tokens;
    /**
     * Names of the screen's dialog methods, in the order the presenter called them.
     */
    private final List<String> shown = new CopyOnWriteArrayList<>();
    /**
     * One label per router callback; "settings 101" means notifyCancelled was called with meeting
     * id EVENT.
     */
    private final List<String> routed = new CopyOnWriteArrayList<>();

    /**
     * Any screen method whose name ends in "Dialog" is logged and every call returns null, so
     * calls that only update the view pass without a trace.
     */
    private final MeetingsScreen screen = (MeetingsScreen) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{MeetingsScreen.class}, (p, m, args) -> {
                if (m.getName().endsWith("Dialog")) shown.add(m.getName());
                return null;
            });

    private final MeetingCallbacks router = new MeetingCallbacks() {
        // Each callback logs a short label, so the test can compare the whole navigation history
        // as a list of strings.
        @Override public void notifyScheduled(long meetingId, long attendeeId, String attendeeName) { routed.add("attendee " + attendeeId); }
        @Override public void notifyDismissed() { routed.add("search"); }
        @Override public void notifyCancelled(long meetingId) { routed.add("settings " + meetingId); }
    };

    @Before
    public void setUp() {
        // Trampoline schedulers run the presenter's io and main-thread work on the test thread, so
        // results are in place by the next line's assertion.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The init handler has to be set as well as the plain handler, in case RxAndroid's
        // main-thread scheduler is first created during this test.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Context context = RuntimeEnvironment.getApplication();
        meetings = Room.inMemoryDatabaseBuilder(context, MeetingsDatabase.class).allowMainThreadQueries().build();
        profiles = Room.inMemoryDatabaseBuilder(context, ProfilesDatabase.class).allowMainThreadQueries().build();
        ProfileRepository repository = new DefaultProfilesRepository(profiles.profilesDao());
        // Local profile id 7 in EVENT; the credentials saved later carry the same id 7, which is
        // what links the signed-in session to this profile.
        repository.saveProfile(new ProfileEntity(7, 1001, EVENT, "Anna", "Petrova", null, null, false, null, false, null, null,
                null, null, null, null, null, null, null, null, null, null, null, Collections.emptyList(), null)).blockingAwait();
        // Credentials go to preferences under this test's own name pattern, so they start empty in
        // each test.
        tokens = new CredentialsRepositoryImpl(new EventPreferences(context, "event-%d-meetings-test"));
        // Analytics that accepts every call and does nothing.
        Analytics analytics = (Analytics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Analytics.class},
                (p, m, args) -> null);
        // Registers the stores that the model and presenter resolve from Koin; start() must come
        // after the databases are built, and tearDown stops Koin so the next test can start it
        // again.
        new KoinTestModules()
                .single(ProfileRepository.class, repository)
                .single(MeetingDao.class, meetings.getMeetingDao())
                .single(MeetingsTimeSettingsDao.class, meetings.getTimeSettingsDao())
                .single(AuthTokensRepository.class, tokens)
                .single(Analytics.class, analytics)
                .start();
    }

    @After
    public void tearDown() {
        // Koin is stopped before the databases it hands out are closed.
        KoinTestModules.stop();
        meetings.close();
        profiles.close();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Each call creates a new presenter with a sign-in flow that does nothing, so "shown once"
     * cannot depend on presenter fields; it has to come from what is stored.
     */
    private MeetingsPresenter attach() {
        SignInFlow signIn = (SignInFlow) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SignInFlow.class},
                (p, m, args) -> null);
        MeetingsPresenter presenter = new MeetingsPresenter2(new MeetingsModel(EVENT), router, signIn);
        presenter.attachView(screen);
        return presenter;
    }

    @Test
    public void theTimesAlertReachesTheSignedInOnce() {
        // Not signed in: no alert, and the settings ask to sign in first.
        MeetingsPresenter presenter = attach();
        // With no credentials the settings click asks for authorization and routes nowhere.
        presenter.onSettingsClick();
        presenter.detachView();
        assertEquals(List.of("showAuthorizeDialog"), shown);
        assertEquals(List.of(), routed);

        // Signed in with no times set: the alert, once.
        shown.clear();
        // Signs in as profile 7 for EVENT; blockingAwait makes sure the credentials are stored
        // before the next attach reads them.
        tokens.saveCredentials(EVENT, new AuthTokensRepository.Credentials(7, "token")).blockingAwait();
        // The first visit after sign-in, with no times set, shows the intervals dialog.
        attach().detachView();
        assertEquals(List.of("showIntervalsDialog"), shown);
        // A second visit adds no new dialog, and the settings click now routes to the event's
        // settings.
        presenter = attach();
        presenter.onSettingsClick();
        presenter.detachView();
        assertEquals(List.of("showIntervalsDialog"), shown);
        assertEquals(List.of("settings " + EVENT), routed);
    }
}
