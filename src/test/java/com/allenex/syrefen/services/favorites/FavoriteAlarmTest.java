/*
 * Tests the favorite-session reminder alarms in two ways. The first test fills an unnamed
 * SQLDelight database, wires DefaultSessionsRepository to it with reflective proxies for its
 * repositories, starts FavoritesAlarmScheduler directly and reads Robolectric's shadow
 * AlarmManager. The second test runs the whole app against the backend replacement: it stars a
 * session through FavoriteRepository, waits for its alarm, fires it, checks the notification text,
 * and delivers the notification's intent to the activity. The server and its URL property are
 * shared by both tests, and the RxJava hooks are reset after each test.
 */
package com.allenex.syrefen.services.favorites;

import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.await;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.get;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.openEvent;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.EVENT;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import com.allenex.syrefen.camera.DeviceIdProvider;
import com.allenex.syrefen.db.sqldelight.DatabaseFactory;
import com.allenex.syrefen.db.sqldelight.FavoriteType;
import com.allenex.syrefen.db.sqldelight.Session2;
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings;
import com.allenex.syrefen.db.sqldelight.SessionStyle;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.data.CurrentLocale;
import com.allenex.syrefen.favorites.data.FavoriteRepository;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.schedule.data.DefaultSessionsRepository;
import com.allenex.syrefen.services.app.SharedPreferencesStore;
import com.allenex.syrefen.services.time.TimeService;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.sessions.SessionKey;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import flow.Flow;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import stubs.server.BackendServer;

/**
 * A starred session gets a reminder alarm five minutes before it starts; one about to start
 * gets none. In the app, the alarms wait for the server time, and the alarm shows the
 * reminder, which opens the session.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteAlarmTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        // Set before any test runs, so the App that Robolectric creates for each test reads this
        // server's address; it is cleared once all tests have run.
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    /**
     * JUnit builds a new instance for each test, so each test gets its own database; the null name
     * passed to the driver keeps it unnamed.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SyrefenDatabase db = DatabaseFactory.Companion.create(
            new AndroidSqliteDriver(DatabaseFactory.Companion.getSchema(), app, null));

    /**
     * Inserts a session of event 5 in "en", with the start used for all four dates, plus a
     * favorite row for device "device". Event 5 matches the CurrentLocale the ContentRepository
     * proxy returns, and "device" matches the id given to the Factory.
     */
    private void starredSession(long id, long startUtc) {
        Date from = new Date(startUtc);
        db.getSessionQueries().insert(new Session2.SessionImpl("s" + id, id, 5, "en", "Talk " + id, from, from,
                from, from, null, null, null, null, SessionStyle.REPORT, EnumSet.noneOf(SessionAdvancedSettings.class)));
        db.getFavoriteQueries().insertFavorite(5, "device", null, id, FavoriteType.SESSION, false, null);
    }

    @After
    public void tearDown() {
        // Removes the trampoline io handler so it does not leak into the next test.
        RxJavaPlugins.reset();
    }

    @Test
    public void aStarredSessionIsRemindedFiveMinutesBeforeItStarts() {
        // Runs io work on the calling thread, so the alarms are already set when start() returns
        // and the test can read them at once.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        long start = System.currentTimeMillis() + 3600_000L;
        starredSession(1, start);
        // The reminder for this session would fall 240_000 ms in the past (60_000 − 300_000), so
        // no alarm is expected for it. Session 1's reminder falls 3_300_000 ms ahead.
        starredSession(2, System.currentTimeMillis() + 60_000L);

        // The ContentRepository proxy answers observeItems with the "en" locale of event 5, and
        // the ProfileRepository proxy answers observeAll with no profiles; every other call on
        // either proxy returns null.
        DefaultSessionsRepository sessions = new DefaultSessionsRepository(
                proxy(ContentRepository.class, "observeItems", Observable.just(List.of(new CurrentLocale(5, "en")))),
                proxy(ProfileRepository.class, "observeAll", Observable.just(List.of())),
                db.getSessionQueries(), db.getSessionDetailsQueries(), db.getSessionGroupQueries(), db.getSessionAttachmentQueries(),
                db.getSessionLocationQueries(), db.getSessionSpeakerQueries(), db.getSessionTagQueries(), db.getScheduleQueries(),
                db.getTagSelectedQueries());
        // observeValid emits true at once, so the scheduler does not wait for the server time.
        new FavoritesAlarmScheduler.Factory("device", proxy(TimeService.class, "observeValid", Observable.just(true)),
                sessions, new SharedPreferencesStore(app, "alarms")).create(app).start();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // For example, a start of now + 3_600_000 gives a trigger of now + 3_300_000.
        assertEquals(start - 5 * 60_000L, alarms.get(0).triggerAtTime);
        // The action carries the event id and the session id, here 5 and 1.
        assertEquals("alarm-session/5/1", shadowOf(alarms.get(0).operation).getSavedIntent().getAction());
    }

    @Test
    public void theAppRemindsOfAStarredSessionOfTheEvent() throws Exception {
        openEvent();
        ActivityController<MainActivity> launched = Robolectric.buildActivity(MainActivity.class).setup();
        // "Offline-first Android apps" (502) starts at 07:30 GMT on 16 March 2027.
        get(FavoriteRepository.class).setFavorite(EVENT, 502, com.allenex.syrefen.favorites.data.FavoriteType.SESSION, get(DeviceIdProvider.class).getDeviceId(), true)
                .subscribeOn(Schedulers.io()).blockingAwait();
        // A one-element array lets the polling lambda hand the found alarm out to the asserts
        // below.
        ScheduledAlarm[] reminder = {null};
        await("the alarm", () -> {
            List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
            reminder[0] = alarms.isEmpty() ? null : alarms.get(0);
            return reminder[0] != null;
        });
        assertEquals("alarm-session/101/502", shadowOf(reminder[0].operation).getSavedIntent().getAction());
        assertEquals(Instant.parse("2027-03-16T07:25:00Z").toEpochMilli(), reminder[0].triggerAtTime);

        // Fires the alarm's PendingIntent as the AlarmManager would at trigger time.
        reminder[0].operation.send();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        await("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        android.app.Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("\"Offline-first Android apps\" starts in 5 minutes",
                shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // Delivers the notification's content intent to the running activity, as a tap on the
        // notification would.
        launched.newIntent(shadowOf(shown.contentIntent).getSavedIntent());
        await("the session", () -> Flow.get(launched.get()).getHistory().top() instanceof SessionKey);
    }

    /**
     * Any call whose method name equals method returns value, whatever its arguments are; every
     * other call returns null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> type, String method, Object value) {
        return (T) Proxy.newProxyInstance(FavoriteAlarmTest.class.getClassLoader(), new Class<?>[]{type},
                (p, m, args) -> m.getName().equals(method) ? value : null);
    }
}
