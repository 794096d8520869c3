/*
 * Builds a DefaultSessionsRepository over a fresh SQLDelight database on the Robolectric
 * application. The locale and profile repositories are proxies that answer only observeName ("en")
 * and observeAll (an empty list), and return null for every other method. The test inserts two
 * locations and five sessions of event 5, reads the sessions of location 7, then maps them to
 * schedule items and groups them by day with SessionDayGroups.
 */
package com.allenex.syrefen.schedule;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.db.sqldelight.DatabaseFactory;
import com.allenex.syrefen.db.sqldelight.Location2;
import com.allenex.syrefen.db.sqldelight.Session2;
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings;
import com.allenex.syrefen.db.sqldelight.SessionGroup;
import com.allenex.syrefen.db.sqldelight.SessionLocation;
import com.allenex.syrefen.db.sqldelight.SessionStyle;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.schedule.data.DefaultSessionsRepository;
import com.allenex.syrefen.schedule.data.ScheduleItem;
import com.allenex.syrefen.schedule.ui.common.data.LocationMode;
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItemMapperKt;
import com.allenex.syrefen.schedule.ui.list.SessionDayGroups;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import io.reactivex.Observable;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session list of one location: the event's sessions in its language, for the user's groups, by day. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleListTest {

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms in a day.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * 20000 × 86,400,000 = 1,728,000,000,000 ms, a whole number of days from the epoch, so the
     * hours added below stay within one UTC day.
     */
    private static final long DAY1 = 20000 * DAY;

    /**
     * A field, so each test instance gets its own database.
     */
    private final SyrefenDatabase db = DatabaseFactory.Companion.create(
            new AndroidSqliteDriver(DatabaseFactory.Companion.getSchema(), RuntimeEnvironment.getApplication(), null));

    /** The event's content is in English. */
    private final ContentRepository locales = (ContentRepository) Proxy.newProxyInstance(
            ContentRepository.class.getClassLoader(), new Class<?>[]{ContentRepository.class},
            (proxy, method, args) -> method.getName().equals("observeName") ? Observable.just("en") : null);

    /** Nobody is signed in. */
    private final ProfileRepository profiles = (ProfileRepository) Proxy.newProxyInstance(
            ProfileRepository.class.getClassLoader(), new Class<?>[]{ProfileRepository.class},
            (proxy, method, args) -> method.getName().equals("observeAll") ? Observable.just(List.of()) : null);

    private final DefaultSessionsRepository sessions = new DefaultSessionsRepository(locales, profiles,
            db.getSessionQueries(), db.getSessionDetailsQueries(), db.getSessionGroupQueries(), db.getSessionAttachmentQueries(),
            db.getSessionLocationQueries(), db.getSessionSpeakerQueries(), db.getSessionTagQueries(), db.getScheduleQueries(),
            db.getTagSelectedQueries());

    /**
     * Every session belongs to event 5, lasts one hour, and gets a key such as "s1en"; one group
     * link and one location link are inserted with it.
     */
    private void session(long id, String locale, String title, long start, long group, long location) {
        Date from = new Date(start);
        Date to = new Date(start + 3600 * 1000L);
        db.getSessionQueries().insert(new Session2.SessionImpl("s" + id + locale, id, 5, locale, title, from, from, to, to,
                null, null, null, null, SessionStyle.REPORT, EnumSet.noneOf(SessionAdvancedSettings.class)));
        db.getSessionGroupQueries().insert(new SessionGroup.SessionGroupImpl(5, id, group));
        db.getSessionLocationQueries().insert(new SessionLocation.SessionLocationImpl(5, id, location, 0));
    }

    @Test
    public void sessionsOfTheLocationForGuestsAreListedByDay() {
        db.getLocationQueries().insertLocation(new Location2.LocationImpl("l7", 7, 5, "en", "Main hall", 0, null, null, null));
        db.getLocationQueries().insertLocation(new Location2.LocationImpl("l8", 8, 5, "en", "Lobby", 1, null, null, null));
        // Only 1 and 3 are expected: 2 is in group 42, which a guest does not get; 4 is in
        // location 8; 5 is in Russian. Groups 0 and -1 both stay listed.
        session(1, "en", "Keynote", DAY1 + 10 * 3600 * 1000L, 0, 7);
        session(2, "en", "Members only", DAY1 + 12 * 3600 * 1000L, 42, 7);
        session(3, "en", "Workshop", DAY1 + DAY + 9 * 3600 * 1000L, -1, 7);
        session(4, "en", "Coffee", DAY1 + 11 * 3600 * 1000L, 0, 8);
        session(5, "ru", "Доклад", DAY1 + 10 * 3600 * 1000L, 0, 7);

        // Event 5, the device id "device", location 7; blockingFirst takes the first emitted list.
        List<ScheduleItem.Session> found = sessions.findSessionsInLocation(5, "device", 7).blockingFirst();

        assertEquals(List.of("Keynote", "Workshop"),
                found.stream().map(ScheduleItem.Session::getTitle).collect(Collectors.toList()));
        // The location's name comes from the row inserted for id 7.
        assertEquals("Main hall", found.get(0).getLocations().get(0).getName());

        // The list shows one day header over each day's sessions, as the location screen maps them.
        SessionDayGroups groups = new SessionDayGroups(
                ScheduleItemMapperKt.toScheduleItems(new java.util.ArrayList<>(found), LocationMode.SINGLE, 1L, tag -> true));
        assertEquals(2, groups.getDayGroups().size());
        // Keynote's day is group 0, and Workshop's, one DAY later, is group 1.
        assertEquals(List.of(0, 1), groups.getDayGroups().keySet().stream().map(r -> r.getFirst()).collect(Collectors.toList()));
    }
}
