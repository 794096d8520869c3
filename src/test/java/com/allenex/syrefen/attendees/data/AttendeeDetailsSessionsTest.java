/*
 * Builds an in-memory SQLDelight database, adds one speaker and raw rows for sessions, groups,
 * speakers, locations and tags, then reads the speaker's details through
 * DefaultAttendeesRepository. The three other repositories are dynamic proxies that answer only
 * the calls the details need and throw on any other, so an unexpected dependency shows up as a
 * failure. Of three sessions exactly one should survive, and each of the other two is dropped for
 * a different reason.
 */
package com.allenex.syrefen.attendees.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.allenex.syrefen.db.sqldelight.Attendee2;
import com.allenex.syrefen.db.sqldelight.AttendeeRole;
import com.allenex.syrefen.db.sqldelight.AttendeeSessionTag;
import com.allenex.syrefen.db.sqldelight.DatabaseFactory;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.favorites.data.FavoriteRepository;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sessions an attendee speaks at, as the details screen reads them, over a real SQLDelight database. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeDetailsSessionsTest {

    /**
     * The event id in every row below: the third column of session, location and tag, and the
     * first of the link tables.
     */
    private static final long EVENT = 7L;

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type) {
        // Each proxy answers by method name alone, whatever interface it stands for.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                // The content locale is en, matching the language column of every row.
                case "observeName": return Observable.just("en");
                // The user has no profile in the event: only the unauthorized group and group 0 are seen.
                case "observeAll": return Observable.just(Collections.emptyList());
                // Nothing is marked as a favourite.
                case "observeFavorite": return Observable.just(false);
                default: throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    @Test
    public void detailsListTheSpeakersSessionsOfTheVisibleGroupsWithLocationsAndVisibleTags() throws Exception {
        // A null name gives a new in-memory database for this test.
        AndroidSqliteDriver driver = new AndroidSqliteDriver(DatabaseFactory.Companion.getSchema(), RuntimeEnvironment.getApplication(), null);
        SyrefenDatabase database = DatabaseFactory.Companion.create(driver);
        DefaultAttendeesRepository repository = new DefaultAttendeesRepository(stub(ContentRepository.class), stub(ProfileRepository.class),
                stub(FavoriteRepository.class), database.getAttendeeQueries(), database.getAttendeeDetailsQueries());
        // Bob Adams is speaker 2 of event 7, with the last flag, refused, set to false.
        repository.insertAttendees(Collections.singletonList(new Attendee2.AttendeeImpl("u2", 2, "Bob", "Adams",
                null, null, null, null, null, null, "Acme", null, null, null, null, null, null, null, null, null,
                1000L, EVENT, "en", AttendeeRole.SPEAKER, true, false))).blockingAwait();
        // Session 100 is in group 0 and has speaker 2, Hall A and two tags. Session 101 also has
        // speaker 2 but sits in group 5, which this user cannot see. Session 102 is visible but
        // has no speaker link to 2. Tag 21 is INVISIBLE_IN_SCHEDULE.
        String[] rows = {
                "INSERT INTO session VALUES ('s100', 100, 7, 'en', 'Keynote', 2000, 2000, 3000, 3000, NULL, NULL, NULL, NULL, 'REPORT', 0)",
                "INSERT INTO session VALUES ('s101', 101, 7, 'en', 'Closed workshop', 1000, 1000, 3000, 3000, NULL, NULL, NULL, NULL, 'REPORT', 0)",
                "INSERT INTO session VALUES ('s102', 102, 7, 'en', 'Other talk', 1000, 1000, 3000, 3000, NULL, NULL, NULL, NULL, 'REPORT', 0)",
                "INSERT INTO sessionGroup VALUES (7, 100, 0)",
                "INSERT INTO sessionGroup VALUES (7, 101, 5)",
                "INSERT INTO sessionGroup VALUES (7, 102, 0)",
                "INSERT INTO sessionSpeaker VALUES (7, 100, 2, 0)",
                "INSERT INTO sessionSpeaker VALUES (7, 101, 2, 0)",
                "INSERT INTO location VALUES ('l10', 10, 7, 'en', 'Hall A', 0, NULL, NULL, NULL)",
                "INSERT INTO location VALUES ('l11', 11, 7, 'en', 'Hall B', 1, NULL, NULL, NULL)",
                "INSERT INTO sessionLocation VALUES (7, 100, 10, 0)",
                "INSERT INTO sessionLocation VALUES (7, 102, 11, 0)",
                "INSERT INTO tag VALUES ('t20', 20, 7, 'en', 'AI', 255, 'VISIBLE_IN_SCHEDULE')",
                "INSERT INTO tag VALUES ('t21', 21, 7, 'en', 'Staff', 255, 'INVISIBLE_IN_SCHEDULE')",
                "INSERT INTO sessionTag VALUES (7, 100, 20, 0)",
                "INSERT INTO sessionTag VALUES (7, 100, 21, 1)",
        };
        // The rows go straight through the driver, bypassing the generated queries, so their
        // column order must match the schema.
        for (String row : rows) driver.execute(null, row, 0, null);

        // The details come through the main looper, so it is run until the first value arrives,
        // for at most about 500 rounds.
        TestObserver<AttendeeDetails> observer = repository.attendeeDetails(EVENT, 2L, "device").test();
        for (int i = 0; i < 500 && observer.values().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<AttendeeDetails.Session> sessions = observer.values().get(0).getSessions();
        // 101 is dropped by its group and 102 by its lack of a speaker link, leaving only Keynote.
        assertEquals(1, sessions.size());
        assertEquals(100L, sessions.get(0).getServerId());
        assertEquals("Keynote", sessions.get(0).getTitle());
        // Locations come back as one text, which for a single location is just its name.
        assertEquals("Hall A", sessions.get(0).getLocations());
        List<AttendeeSessionTag> tags = sessions.get(0).getTags();
        // Staff is invisible in the schedule, so only AI is kept.
        assertEquals(1, tags.size());
        assertEquals("AI", tags.get(0).getName());
    }
}
