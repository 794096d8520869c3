/*
 * Runs the SQLDelight database through DatabaseFactory, as the app builds it, over
 * AndroidSqliteDriver on Robolectric's SQLite. The null name gives an in-memory database, and
 * open() makes a new one for each test. Sessions and attendees are inserted through the generated
 * queries and read back through the schedule, session detail and attendee search queries.
 */
package com.allenex.syrefen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import com.allenex.syrefen.db.sqldelight.Attendee2;
import com.allenex.syrefen.db.sqldelight.AttendeeRole;
import com.allenex.syrefen.db.sqldelight.DatabaseFactory;
import com.allenex.syrefen.db.sqldelight.FavoriteType;
import com.allenex.syrefen.db.sqldelight.Session2;
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings;
import com.allenex.syrefen.db.sqldelight.SessionGroup;
import com.allenex.syrefen.db.sqldelight.SessionStyle;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SQLDelight content database on the device's SQLite, built the way the app builds it. */
@RunWith(RobolectricTestRunner.class)
public class SyrefenDatabaseTest {
    private SyrefenDatabase db;

    @Before
    public void open() {
        db = DatabaseFactory.Companion.create(new AndroidSqliteDriver(
                DatabaseFactory.Companion.getSchema(), RuntimeEnvironment.getApplication(), null));
    }

    private void insertSession(long id, SessionStyle style) {
        // Start times are one hour apart per id from a fixed base; each session ends 30 minutes
        // after it starts.
        Date start = new Date(1_800_000_000_000L + id * 3_600_000L);
        // Each session is stored for event 101 in "en", with the QUESTIONS advanced setting.
        db.getSessionQueries().insert(new Session2.SessionImpl(id + "en101", id, 101, "en", "Talk " + id,
                start, start, new Date(start.getTime() + 1_800_000L), new Date(start.getTime() + 1_800_000L),
                null, null, null, null, style, EnumSet.of(SessionAdvancedSettings.QUESTIONS)));
        // Puts the session in group 0 of event 101, the group the schedule query asks for below.
        db.getSessionGroupQueries().insert(new SessionGroup.SessionGroupImpl(101, id, 0));
    }

    @Test
    public void scheduleReadsStoredSessionsWithFavoriteMarkAndSettings() {
        insertSession(501, SessionStyle.REPORT);
        // A favorite of session 501 for "device", which makes the schedule row's favorite flag
        // true.
        db.getFavoriteQueries().insertFavorite(101, "device", null, 501, FavoriteType.SESSION, false, null);

        // The lambda turns each row into text, so the whole row can be compared with one string.
        List<String> rows = db.getScheduleQueries().selectSessions(101, "device", FavoriteType.SESSION,
                Collections.singletonList(0L), "en",
                (id, event, title, start, end, icon, style, favorite) -> id + " " + title + " " + style + " " + favorite)
                .executeAsList();

        assertEquals(Collections.singletonList("501 Talk 501 REPORT true"), rows);
        assertEquals(EnumSet.of(SessionAdvancedSettings.QUESTIONS),
                db.getSessionDetailsQueries().getAdvancedSettings(501, 101, "en").executeAsOne());
    }

    @Test
    public void deleteByIdsKeepsOnlyTheListedSessions() {
        insertSession(501, SessionStyle.REPORT);
        insertSession(502, SessionStyle.FILLER);

        // The list holds the sessions to keep, so 502 is deleted.
        db.getSessionQueries().deleteByIds(101, "en", Collections.singletonList(501L));

        // One day is left, and 501 still has its style.
        assertEquals(1, db.getSessionQueries().queryDays(101, "en").executeAsList().size());
        assertEquals(SessionStyle.REPORT, db.getSessionDetailsQueries().getSessionStyle(501, 101, "en").executeAsOne());
    }

    @Test
    public void attendeeSearchFindsInsertedAttendeesThroughTheFullTextIndex() {
        for (Object[] a : Arrays.asList(new Object[]{1001L, "Anna", "Volga Cloud"}, new Object[]{1002L, "Ivan", "Northwind"})) {
            // Both attendees share the city, and only the first has "volga" in its company field.
            db.getAttendeeQueries().insertAttendee(new Attendee2.AttendeeImpl("att-" + a[0], (Long) a[0], (String) a[1], "Petrova",
                    null, null, "Kazan", null, null, null, (String) a[2], null, null, null, null, null, null, null, null, null,
                    0L, 101, "en", AttendeeRole.ATTENDEE, false, false));
        }

        // As the assertions show, the query yields the number of matching attendees: 1 for the
        // company prefix, 2 for the shared city prefix and 0 for a word no attendee has.
        assertEquals(Long.valueOf(1), db.getAttendeeQueries().findIdByToken("volga*", 101, "en").executeAsOne());
        assertEquals(Long.valueOf(2), db.getAttendeeQueries().findIdByToken("kazan*", 101, "en").executeAsOne());
        assertTrue(db.getAttendeeQueries().findIdByToken("moscow*", 101, "en").executeAsOne() == 0L);
    }
}
