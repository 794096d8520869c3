/*
 * Drives the meetings-interval reminder from both ends. MeetingsAlarmReceiver.onReceive is called
 * directly with built intents, and its notifications are captured through a fake
 * NotificationDisplay; DefaultMeetingsAlarmService is started on real session storage to check the
 * alarm it schedules. setUp runs Rx work inline, opens an in-memory Room database and registers
 * the preferences, locale, meeting repository and display in Koin. tearDown undoes each of these,
 * so the next test starts clean.
 */
package com.allenex.syrefen.meetings.service;

import static com.allenex.syrefen.services.favorites.FavoriteAlarmTest.proxy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import androidx.room.Room;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.api.content.entities.MeetingsComponent;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.db.sqldelight.DatabaseFactory;
import com.allenex.syrefen.db.sqldelight.Session2;
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings;
import com.allenex.syrefen.db.sqldelight.SessionStyle;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.meetings.KoinTestModules;
import com.allenex.syrefen.meetings.data.MeetingRepository;
import com.allenex.syrefen.meetings.data.MeetingsDatabase;
import com.allenex.syrefen.meetings.data.MeetingTimeSettings;
import com.allenex.syrefen.meetings.data.MeetingsRepositoryImpl;
import com.allenex.syrefen.profile.data.ProfileEntity;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.schedule.data.DefaultSessionsRepository;
import com.allenex.syrefen.services.app.PreferenceStore;
import com.allenex.syrefen.services.app.SharedPreferencesStore;
import com.allenex.syrefen.services.locale.LocaleManager;
import com.allenex.syrefen.services.meetings.DefaultMeetingsAlarmService;
import com.allenex.syrefen.services.time.TimeService;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import androidx.core.app.NotificationCompat;
import com.allenex.syrefen.services.notifications.Notification;
import com.allenex.syrefen.services.notifications.NotificationDisplay;
import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The reminder to set one's meeting intervals: its alarm being scheduled, and the alarm broadcast delivering it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsAlarmReceiverTest {

    private Context context;
    private MeetingsDatabase database;
    private PreferenceStore preferences;
    /** What the receiver hands to the notification display: the notification and its text. */
    private final List<String> shown = new ArrayList<>();
    /**
     * Renders each notification as "eventId/profileId title: text". The configurator runs on a
     * real builder, so the text is whatever the receiver set. Any notification other than
     * MeetingsTimeSettings fails the cast, and so fails the test.
     */
    private final NotificationDisplay display = new NotificationDisplay() {
        @Override
        public void show(Notification notification, Function1<? super NotificationCompat.Builder, Unit> configurator) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "test");
            configurator.invoke(builder);
            Notification.MeetingsTimeSettings reminder = (Notification.MeetingsTimeSettings) notification;
            shown.add(reminder.getEventId() + "/" + reminder.getProfileId() + " " + reminder.getTitle() + ": "
                    + builder.build().extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }

        @Override
        public void cancel(List<String> ids) { }
    };

    @Before
    public void setUp() {
        // Computation and main-thread work run on the calling thread, so the receiver's result is
        // already recorded when onReceive returns.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        context = RuntimeEnvironment.getApplication();
        // Room rejects queries on the main thread unless they are allowed, and Robolectric tests
        // run there.
        database = Room.inMemoryDatabaseBuilder(context, MeetingsDatabase.class).allowMainThreadQueries().build();
        preferences = new SharedPreferencesStore(context, "test");
        // These are registered in Koin because the receiver is built with no arguments; the
        // meeting repository is backed by this test's database.
        new KoinTestModules()
                .single(PreferenceStore.class, preferences)
                .single(LocaleManager.class, new LocaleManager(new String[] {"en"}, "en", preferences))
                .single(MeetingRepository.class, new MeetingsRepositoryImpl(database.getMeetingDao(), database.getTimeSettingsDao()))
                .single(NotificationDisplay.class, display)
                .start();
    }

    @After
    public void tearDown() {
        // Stops Koin before the next setUp starts it again, and resets every Rx handler, including
        // the error and io handlers that some tests set.
        KoinTestModules.stop();
        database.close();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * A null argument leaves that extra out, which is how the incomplete-alarm cases are built;
     * ids go in as primitive long extras.
     */
    private Intent alarm(Long eventId, Long profileId, String type) {
        Intent intent = new Intent(context, MeetingsAlarmReceiver.class);
        if (eventId != null) intent.putExtra("alarm.eventId", eventId.longValue());
        if (profileId != null) intent.putExtra("alarm.profileId", profileId.longValue());
        if (type != null) intent.putExtra("alarm.type", type);
        return intent;
    }

    private int notifications() {
        return shown.size();
    }

    @Test
    public void remindsOnceAfterLogin() {
        new MeetingsAlarmReceiver().onReceive(context, alarm(101L, 7L, "login"));

        assertEquals(1, notifications());
        assertEquals("101/7 My time for meetings: Set the hours when you are available for meetings", shown.get(0));
        // The preference keyed by the profile id, here 7, records that the login reminder was
        // shown.
        assertTrue(preferences.getBoolean("meetings.alarms.loginAlarmShown.7", false));

        // The login reminder is shown once per profile.
        new MeetingsAlarmReceiver().onReceive(context, alarm(101L, 7L, "login"));
        // The count is still one: the flag written above stops the second showing.
        assertEquals(1, notifications());
    }

    @Test
    public void showsNothingWhenIntervalsAreSetOrTheAlarmIsIncomplete() {
        // Profile 8 is marked configured, so its sessions alarm shows nothing.
        database.getTimeSettingsDao().setConfigured(8L, true).blockingAwait();
        new MeetingsAlarmReceiver().onReceive(context, alarm(101L, 8L, "sessions"));
        assertEquals(0, notifications());

        // Each of these three alarms lacks one extra (event, profile or type), and none of them
        // shows anything.
        new MeetingsAlarmReceiver().onReceive(context, alarm(null, 9L, "sessions"));
        new MeetingsAlarmReceiver().onReceive(context, alarm(101L, null, "sessions"));
        new MeetingsAlarmReceiver().onReceive(context, alarm(101L, 9L, null));
        assertEquals(0, notifications());

        // A sessions alarm is not limited to one showing.
        new MeetingsAlarmReceiver().onReceive(context, alarm(101L, 9L, "sessions"));
        assertEquals(1, notifications());
        // The same alarm again: unlike the login reminder, no flag stops it, so the count goes to
        // 2.
        new MeetingsAlarmReceiver().onReceive(context, alarm(101L, 9L, "sessions"));
        assertEquals(2, notifications());
    }

    @Test
    public void aFailingRepositoryRaisesNoUnhandledError() {
        // Collects the errors RxJava could not deliver to a subscriber; the receiver must handle
        // the failure itself and leave this list empty.
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // The time settings can't be read.
        database.getOpenHelper().getWritableDatabase().execSQL("DROP TABLE meetings_time_settings");
        new MeetingsAlarmReceiver().onReceive(context, alarm(101L, 9L, "sessions"));
        assertEquals(0, notifications());
        assertEquals(List.of(), unhandled);
    }

    @Test
    public void aOneDayEventGetsTheSessionsReminderTenMinutesBeforeItsFirstSession() {
        // The service's io work also runs inline, so the alarm is scheduled by the time start()
        // returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A SQLDelight database with no file name, so SQLite keeps it in memory for this test.
        SyrefenDatabase db = DatabaseFactory.Companion.create(
                new AndroidSqliteDriver(DatabaseFactory.Companion.getSchema(), context, null));
        // One hour ahead, so a trigger ten minutes earlier is still in the future.
        Date start = new Date(System.currentTimeMillis() + 3600_000L);
        // Session s1 of event 101 in "en", with all four dates equal to start, so the event spans
        // one day.
        db.getSessionQueries().insert(new Session2.SessionImpl("s1", 1, 101, "en", "Talk", start, start, start, start,
                null, null, null, null, SessionStyle.REPORT, EnumSet.noneOf(SessionAdvancedSettings.class)));
        ContentRepository content = proxy(ContentRepository.class, "observeName", Observable.just("en"));
        // Profile 7, in event 101; the other fields are left empty.
        ProfileRepository profiles = proxy(ProfileRepository.class, "observeAll", Observable.just(List.of(new ProfileEntity(
                7L, 0L, 101L, null, null, null, null, false, null, false, null, null, null,
                null, null, null, null, null, null, null, null, null, null, List.of(), null))));

        // Every collaborator except sessions and preferences comes from proxy: time settings for
        // profile 7 with every flag false, a valid clock, sign-in actions that never arrive, and
        // event settings holding a MeetingsComponent. With the session stored above, start() is
        // expected to schedule the sessions reminder.
        new DefaultMeetingsAlarmService(context, profiles,
                new DefaultSessionsRepository(content, profiles, db.getSessionQueries(), db.getSessionDetailsQueries(),
                        db.getSessionGroupQueries(), db.getSessionAttachmentQueries(), db.getSessionLocationQueries(),
                        db.getSessionSpeakerQueries(), db.getSessionTagQueries(), db.getScheduleQueries(), db.getTagSelectedQueries()),
                proxy(MeetingRepository.class, "observeTimeSettings", Observable.just(new MeetingTimeSettings(7L, false, false, false))),
                proxy(TimeService.class, "observeValid", Observable.just(true)),
                proxy(AuthService.class, "actions", Observable.never()),
                proxy(EventSettingsStore.class, "watch", Observable.just(new EventSettings(null, null, null, List.of(new MeetingsComponent())))),
                content, preferences).start();

        // Robolectric's shadow AlarmManager lists what start() set, and exactly one alarm is
        // expected.
        List<ScheduledAlarm> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // Ten minutes before the session: start is now + 3,600,000 ms, so the trigger is now +
        // 3,000,000 ms.
        assertEquals(start.getTime() - 600_000L, alarms.get(0).triggerAtTime);
        // The action names the reminder kind, event 101 and profile 7; since intents with
        // different actions do not match, each event and profile gets its own alarm.
        assertEquals("alarm-meetings-time-settings/SESSIONS/101/7", shadowOf(alarms.get(0).operation).getSavedIntent().getAction());
    }
}
