package com.allenex.syrefen.services.favorites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import com.allenex.syrefen.db.sqldelight.DatabaseFactory;
import com.allenex.syrefen.db.sqldelight.FavoriteType;
import com.allenex.syrefen.db.sqldelight.Session2;
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings;
import com.allenex.syrefen.db.sqldelight.SessionStyle;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.data.CurrentLocale;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.schedule.data.DefaultSessionsRepository;
import com.allenex.syrefen.services.app.SharedPreferencesStore;
import com.allenex.syrefen.services.time.TimeService;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 15: a starred session gets a reminder alarm five minutes before it starts; one about to start gets none. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteAlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SyrefenDatabase db = DatabaseFactory.Companion.create(
            new AndroidSqliteDriver(DatabaseFactory.Companion.getSchema(), app, null));

    private void starredSession(long id, long startUtc) {
        Date from = new Date(startUtc);
        db.getContentVersionQueries().insert(new Session2.SessionImpl("s" + id, id, 5, "en", "Talk " + id, from, from,
                from, from, null, null, null, null, SessionStyle.REPORT, EnumSet.noneOf(SessionAdvancedSettings.class)));
        db.getFavoriteQueries().insertFavorite(5, "device", null, id, FavoriteType.SESSION, false, null);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void aStarredSessionIsRemindedFiveMinutesBeforeItStarts() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        long start = System.currentTimeMillis() + 3600_000L;
        starredSession(1, start);
        starredSession(2, System.currentTimeMillis() + 60_000L);

        DefaultSessionsRepository sessions = new DefaultSessionsRepository(
                proxy(ContentRepository.class, "observeItems", Observable.just(List.of(new CurrentLocale(5, "en")))),
                proxy(ProfileRepository.class, "observeAll", Observable.just(List.of())),
                db.getContentVersionQueries(), db.getRoomQueries(), db.getMenuQueries(), db.getMediaQueries(),
                db.getSessionQueries(), db.getEventSettingQueries(), db.getSpeakerQueries(), db.getContentQueries(),
                db.getTagSelectedQueries());
        new FavoritesAlarmScheduler.Factory("device", proxy(TimeService.class, "observeValid", Observable.just(true)),
                sessions, new SharedPreferencesStore(app, "alarms")).create(app).start();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(start - 5 * 60_000L, alarms.get(0).triggerAtTime);
        assertEquals("alarm-session/5/1", shadowOf(alarms.get(0).operation).getSavedIntent().getAction());
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, String method, Object value) {
        return (T) Proxy.newProxyInstance(FavoriteAlarmTest.class.getClassLoader(), new Class<?>[]{type},
                (p, m, args) -> m.getName().equals(method) ? value : null);
    }
}
