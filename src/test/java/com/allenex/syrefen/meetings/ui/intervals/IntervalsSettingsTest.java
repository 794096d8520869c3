/*
 * Tests the intervals settings presenter and model directly against a local backend server that is
 * started fresh for every test, with no screen involved. Before each test, setUp runs the io and
 * Android main schedulers on the subscribing thread, builds in-memory Room databases with one
 * stored profile, and starts Koin with the API module pointed at the server. Proxy implementations
 * of the view and router record their calls into thread-safe lists, which the tests poll and then
 * compare. tearDown undoes all of this, so that every test starts from an empty state.
 */
package com.allenex.syrefen.meetings.ui.intervals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import androidx.room.Room;
import com.allenex.syrefen.analytics.Analytics;
import com.allenex.syrefen.api.ApiKt;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.meetings.KoinTestModules;
import com.allenex.syrefen.meetings.data.MeetingsDatabase;
import com.allenex.syrefen.meetings.data.MeetingsTimeSettingsDao;
import com.allenex.syrefen.meetings.ui.intervals.MeetingsIntervalsSettings.Status;
import com.allenex.syrefen.meetings.ui.intervals.items.AddItem;
import com.allenex.syrefen.meetings.ui.intervals.items.DayItem;
import com.allenex.syrefen.meetings.ui.intervals.items.HeaderItem;
import com.allenex.syrefen.meetings.ui.intervals.items.IntervalItem;
import com.allenex.syrefen.meetings.ui.scopes.MeetingIntervalsScopeModel;
import com.allenex.syrefen.meetings.ui.scopes.MeetingIntervalsScopeModel.Day;
import com.allenex.syrefen.meetings.ui.scopes.MeetingIntervalsScopeModel.Interval;
import com.allenex.syrefen.profile.data.DefaultProfilesRepository;
import com.allenex.syrefen.profile.data.ProfileEntity;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.profile.data.ProfilesDatabase;
import com.minyushov.adapter.AdapterItem;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.BackendServer;

/**
 * My time for meetings, against the backend replacement: loads the server refuses or cannot
 * answer, the saving rules (too little time, the first day's intervals offered for every day), and
 * which list gets which items (the day strip the days, the list the chosen day's intervals).
 */
@RunWith(RobolectricTestRunner.class)
public class IntervalsSettingsTest {

    private static final long HOUR = 3_600_000L;
    /**
     * The literal is rounded down to a whole number of days, giving a UTC midnight: the remainder
     * 64_800_000 (18 h) leaves DAY1 = 1_899_936_000_000.
     */
    private static final long DAY1 = 1_900_000_800_000L - 1_900_000_800_000L % (24 * HOUR);
    /**
     * The following day, exactly 24 hours after DAY1.
     */
    private static final long DAY2 = DAY1 + 24 * HOUR;

    private BackendServer server;
    /**
     * Set when a test has already stopped the server itself, so that tearDown does not stop it a
     * second time.
     */
    private boolean stopped;
    private MeetingsDatabase meetings;
    private ProfilesDatabase profiles;
    /**
     * Copy-on-write lists, because the proxies may be called from network threads while the test
     * thread reads the lists.
     */
    private final List<String> shown = new CopyOnWriteArrayList<>();
    private final List<String> routed = new CopyOnWriteArrayList<>();

    /**
     * This view records the name of every call that begins with "show", in order, and returns null
     * for every method.
     */
    private final IntervalsView view = (IntervalsView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{IntervalsView.class}, (p, m, args) -> {
                if (m.getName().startsWith("show")) shown.add(m.getName());
                return null;
            });

    /**
     * The router logs each navigation as a string, so a test can assert that none happened.
     */
    private final IntervalsSettingsRouter router = new IntervalsSettingsRouter() {
        @Override public void openInterval(long dayId, Date start, Date end) { routed.add("interval " + dayId); }
        @Override public void close() { routed.add("close"); }
        @Override public void navigateToParent() { routed.add("parent"); }
    };

    @Before
    public void setUp() throws Exception {
        // Work scheduled on io or on the Android main thread runs on the subscribing thread
        // instead; the init handler is also needed because the main-thread scheduler is resolved
        // when it is first used.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        URI base = URI.create(server.baseUrl());
        Map<String, Object> properties = new HashMap<>();
        // The API settings take the server's host and port taken from its base URL; the same URL
        // also serves as the time API address.
        properties.put("api.settings", new ApiConfig("2", "http", base.getHost() + ":" + base.getPort(), null));
        properties.put("api.url.time", server.baseUrl());

        Context context = RuntimeEnvironment.getApplication();
        // In-memory databases, allowed to run on the main thread, so nothing persists from one
        // test to the next.
        meetings = Room.inMemoryDatabaseBuilder(context, MeetingsDatabase.class).allowMainThreadQueries().build();
        profiles = Room.inMemoryDatabaseBuilder(context, ProfilesDatabase.class).allowMainThreadQueries().build();
        ProfileRepository repository = new DefaultProfilesRepository(profiles.profilesDao());
        // The screen looks the profile up with findByEvent(event id), which reads the profile's own id:
        // the profile here has the event's id.
        repository.saveProfile(new ProfileEntity(101, 1001, 101, "Anna", "Petrova", null, null, false, null, false, null, null,
                null, null, null, null, null, null, null, null, null, null, null, Collections.emptyList(), null)).blockingAwait();
        // Analytics calls all return null and are otherwise ignored.
        Analytics analytics = (Analytics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Analytics.class},
                (p, m, args) -> null);
        // Koin is started last, once every object it hands out has been built.
        new KoinTestModules()
                .with(ApiKt.getKoinModuleApi(), properties)
                .single(ProfileRepository.class, repository)
                .single(MeetingsTimeSettingsDao.class, meetings.getTimeSettingsDao())
                .single(Analytics.class, analytics)
                .start();
    }

    @After
    public void tearDown() {
        // Koin is stopped and the Rx plugins are reset, so later tests start with a fresh context
        // and the real schedulers.
        KoinTestModules.stop();
        if (!stopped) server.stop();
        meetings.close();
        profiles.close();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** The dialogs and errors shown, in order (lists and loaders come and go with the streams). */
    private List<String> told() {
        // Keeps only dialogs and errors, because loading and list calls depend on stream timing.
        return shown.stream().filter(n -> n.endsWith("Dialog") || n.endsWith("Error")).collect(java.util.stream.Collectors.toList());
    }

    private void awaitShown(String name) throws InterruptedException {
        // Polls for at most 200 × 50 ms = 10 s and returns quietly on timeout, leaving the
        // following assertion to report the failure.
        for (int i = 0; i < 200 && !shown.contains(name); i++) Thread.sleep(50);
    }

    @Test
    public void refusedAndUnansweredLoadsShowTheirOwnErrors() throws InterruptedException {
        // No session: the server refuses.
        IntervalsPresenter presenter = new MeetingsIntervalsSettingsPresenter(
                new MeetingsIntervalsSettingsModel(101, new MeetingIntervalsScopeModel(null, null)), router);
        presenter.attachView(view);
        awaitShown("showServerError");
        // The presenter is detached before the check, so that nothing else is shown once the error
        // has appeared.
        presenter.detachView();
        assertEquals(List.of("showLoading", "showServerError"), shown);

        // No server: nothing answers.
        shown.clear();
        // Once the server is down, the same load cannot connect, which has to surface as a
        // different error.
        server.stop();
        stopped = true;
        presenter = new MeetingsIntervalsSettingsPresenter(
                new MeetingsIntervalsSettingsModel(101, new MeetingIntervalsScopeModel(null, null)), router);
        presenter.attachView(view);
        awaitShown("showNoConnectionError");
        presenter.detachView();
        assertEquals(List.of("showLoading", "showNoConnectionError"), shown);
    }

    @Test
    public void littleTimeIsWarnedAndTheFirstDayIsOfferedForEveryDay() throws InterruptedException {
        // Two days of 9:00–17:00 that start with no intervals.
        MeetingIntervalsScopeModel intervals = new MeetingIntervalsScopeModel(
                List.of(new Day(1, new Date(DAY1 + 9 * HOUR), new Date(DAY1 + 17 * HOUR)),
                        new Day(2, new Date(DAY2 + 9 * HOUR), new Date(DAY2 + 17 * HOUR))),
                Map.of(1L, List.of(), 2L, List.of()));
        // One hour of the first day's eight is chosen.
        intervals.setIntervals(Map.of(1L, List.of(new Interval(new Date(DAY1 + 10 * HOUR), new Date(DAY1 + 11 * HOUR))),
                2L, List.of()));
        IntervalsPresenter presenter = new MeetingsIntervalsSettingsPresenter(
                new MeetingsIntervalsSettingsModel(101, intervals), router);
        // Attaching still starts a refused load, so the test waits for its error and clears the
        // record before the confirm flow begins.
        presenter.attachView(view);
        awaitShown("showServerError");
        shown.clear();

        // One hour out of eight is too little, so confirming first shows the warning dialog.
        presenter.onConfirmClicked();
        assertEquals(List.of("showIntervalsTooSmallDialog"), told());
        // After the warning is accepted, the presenter offers to copy the first day's intervals to
        // every day.
        presenter.onTooSmallIntervalsConfirmed();
        assertEquals(List.of("showIntervalsTooSmallDialog", "showApplyToAllDialog"), told());

        // Copied onto the second day's date; the save is refused (no session), which is told.
        presenter.onApplyToAllConfirmed();
        awaitShown("showNetworkErrorDialog");
        // Day 1's 10:00–11:00 is moved onto day 2's own date, which is DAY2 + 10 h rather than
        // DAY1 + 10 h.
        assertEquals(List.of(new Interval(new Date(DAY2 + 10 * HOUR), new Date(DAY2 + 11 * HOUR))), intervals.getIntervals().get(2L));
        assertEquals(List.of("showIntervalsTooSmallDialog", "showApplyToAllDialog", "showNetworkErrorDialog"), told());
        // The failed save neither closes the screen nor navigates anywhere.
        assertEquals(List.of(), routed);
        presenter.detachView();
    }

    @Test
    public void theDayStripGetsTheDaysAndTheListTheChosenDaysIntervals() {
        MeetingIntervalsScopeModel intervals = new MeetingIntervalsScopeModel(null, null);
        MeetingsIntervalsSettingsModel model = new MeetingsIntervalsSettingsModel(101, intervals);
        // The model is bound before any data arrives, and the setters below then feed its streams.
        model.bind();
        // The days and intervals as a load sets them.
        Date start1 = new Date(DAY1 + 9 * HOUR), start2 = new Date(DAY2 + 9 * HOUR);
        intervals.setDays(List.of(new Day(1, start1, new Date(DAY1 + 17 * HOUR)), new Day(2, start2, new Date(DAY2 + 17 * HOUR))));
        Interval morning = new Interval(new Date(DAY1 + 10 * HOUR), new Date(DAY1 + 11 * HOUR));
        intervals.setIntervals(Map.of(1L, List.of(morning), 2L, List.of()));

        // The first day is the one shown.
        assertEquals(List.of(new DayItem(1, start1, Status.CUSTOM, true), new DayItem(2, start2, Status.EMPTY, false)),
                model.getDays().blockingFirst());
        // The chosen day's items are its header, its single interval tagged with day id 1, and the
        // add item at the end.
        assertEquals(List.of(new HeaderItem(Status.CUSTOM), new IntervalItem(1, morning.getStart(), morning.getEnd()), AddItem.INSTANCE),
                model.getItems().blockingFirst());
        // clear ends what bind started.
        model.clear();
    }

    @Test
    public void editedIntervalsStillCountAsChangesAfterTheStateIsRestored() {
        MeetingIntervalsScopeModel intervals = new MeetingIntervalsScopeModel(
                List.of(new Day(1, new Date(DAY1 + 9 * HOUR), new Date(DAY1 + 17 * HOUR))), Map.of(1L, List.of()));
        // Day 1 starts empty, as given to the constructor, and is then edited to hold one hour.
        intervals.setIntervals(Map.of(1L, List.of(new Interval(new Date(DAY1 + 10 * HOUR), new Date(DAY1 + 11 * HOUR)))));

        Parcel parcel = Parcel.obtain();
        intervals.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 before reading, because writing leaves its position
        // at the end.
        parcel.setDataPosition(0);
        MeetingIntervalsScopeModel restored = MeetingIntervalsScopeModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(intervals.getIntervals(), restored.getIntervals());
        // The restored copy must still compare its intervals against the empty starting state, so
        // it still reports the hour as a change.
        assertTrue(restored.hasIntervalChanges());
    }
}
