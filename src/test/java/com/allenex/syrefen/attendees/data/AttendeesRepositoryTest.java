/*
 * Runs the attendee list, search and deletion queries of DefaultAttendeesRepository on an
 * in-memory SQLDelight database. setUp fills it with three attendees of event 7: Ann Lee, the
 * speaker Bob Adams, and Carl Brown, who has refused. The other repositories are proxies that
 * answer only observeName, so a query that reaches any other member fails loudly. Results arrive
 * as paged lists through the main looper, so every read polls until enough values have come.
 */
package com.allenex.syrefen.attendees.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.paging.PagedList;
import com.allenex.syrefen.db.sqldelight.Attendee2;
import com.allenex.syrefen.db.sqldelight.DatabaseFactory;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.meetings.MeetingStatus;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import com.allenex.syrefen.favorites.data.FavoriteRepository;
import com.allenex.syrefen.profile.data.ProfileRepository;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The attendee list and search through the repository over a real SQLDelight database. */
@RunWith(RobolectricTestRunner.class)
public class AttendeesRepositoryTest {

    /**
     * The event id written into every seeded row and passed to each query.
     */
    private static final long EVENT = 7L;

    private DefaultAttendeesRepository repository;

    @Before
    public void setUp() {
        // setUp runs before each test, so each test gets its own database. Deleting an empty list
        // starts the chain and must complete cleanly, and blockingAwait holds setUp until both
        // writes are done.
        SyrefenDatabase database = DatabaseFactory.Companion.create(
                new AndroidSqliteDriver(DatabaseFactory.Companion.getSchema(), RuntimeEnvironment.getApplication(), null));
        // Only the event's content locale is read from the content repository.
        repository = new DefaultAttendeesRepository(only(ContentRepository.class), only(ProfileRepository.class),
                only(FavoriteRepository.class),
                database.getAttendeeQueries(), database.getAttendeeDetailsQueries());
        // Rows as the content update writes them: a chunk of deletions, then one of insertions.
        repository.deleteAttendees(Collections.emptyList())
                .andThen(repository.insertAttendees(Arrays.asList(
                        row("u1", 1, "Ann", "Lee", com.allenex.syrefen.db.sqldelight.AttendeeRole.ATTENDEE, false),
                        row("u2", 2, "Bob", "Adams", com.allenex.syrefen.db.sqldelight.AttendeeRole.SPEAKER, false),
                        row("u3", 3, "Carl", "Brown", com.allenex.syrefen.db.sqldelight.AttendeeRole.ATTENDEE, true))))
                .blockingAwait();
    }

    @SuppressWarnings("unchecked")
    private static <T> T only(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Only the locale lookup is answered. Any other call fails with
            // UnsupportedOperationException, naming the method.
            if (method.getName().equals("observeName")) return Observable.just("en");
            throw new UnsupportedOperationException(method.getName());
        });
    }

    private static Attendee2 row(String uuid, long id, String first, String last,
                                 com.allenex.syrefen.db.sqldelight.AttendeeRole role, boolean refused) {
        // The last argument is refused. For Carl it is true, and that keeps him out of the lists.
        return new Attendee2.AttendeeImpl(uuid, id, first, last, null, null, null, null, null, null,
                "Acme", null, null, null, null, null, null, null, null, null,
                1000L, EVENT, "en", role, true, refused);
    }

    private static <T> List<T> values(Observable<T> source, int count) throws InterruptedException {
        // Subscribes at once, then runs the main looper in rounds of 10 ms, at most 500 of them,
        // until count values arrive. Whatever has arrived is returned, and the caller's get(0)
        // fails if that is nothing.
        TestObserver<T> observer = source.test();
        for (int i = 0; i < 500 && observer.values().size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return observer.values();
    }

    @Test
    public void listsAttendeesByLastNameWithoutRefusedAndWithTheirMeetingStatus() throws Exception {
        // Only Ann, id 1, is given a meeting status.
        List<AttendeeMeetingStatus> statuses = Collections.singletonList(
                new AttendeeMeetingStatus(1L, MeetingStatus.values()[0]));

        // Carl is left out as refused, and sorting by last name puts Adams before Lee.
        PagedList<AttendeeItem> all = values(repository.observeAttendeeItems(EVENT, "device", statuses), 1).get(0);
        assertEquals(2, all.size());
        assertEquals("Adams", all.get(0).getLastName());
        // Bob has no entry in statuses, so his status stays null.
        assertNull(all.get(0).getMeetingStatus());
        // The status given for attendee 1 is attached to Ann's item.
        assertEquals(MeetingStatus.values()[0], all.get(1).getMeetingStatus().getMeetingStatus());

        // Of the two listed attendees, only Bob, the speaker, comes back here.
        PagedList<AttendeeItem> speakers = values(repository.getAttendeeItems(EVENT, "device", statuses), 1).get(0);
        assertEquals(1, speakers.size());
        assertEquals(AttendeeRole.SPEAKER, speakers.get(0).getRole());
    }

    @Test
    public void searchMatchesNamePrefixes() throws Exception {
        // "an" finds Ann, although her stored name starts with a capital, so prefixes match
        // regardless of case.
        PagedList<AttendeeItem> found = values(repository.filterAttendeeItemsByRole(
                EVENT, Collections.singletonList("an"), "device", Collections.emptyList()), 1).get(0);
        assertEquals(1, found.size());
        assertEquals("Ann", found.get(0).getFirstName());
    }

    @Test
    public void speakerIdsMatchAllSearchWords() throws Exception {
        // Both words must match: "bo" and "ad" start Bob Adams, giving id 2.
        assertEquals(Collections.singletonList(2L),
                values(repository.getAttendeeIdsByUuids(EVENT, (java.util.Collection<String>) Arrays.asList("bo", "ad")), 1).get(0));
        // "ann" matches Ann, yet no id comes back, so only speakers are searched.
        assertEquals(Collections.emptyList(),
                values(repository.getAttendeeIdsByUuids(EVENT, (java.util.Collection<String>) Arrays.asList("ann")), 1).get(0));
    }

    @Test
    public void deletingAttendeesReloadsTheList() throws Exception {
        // The same observable emits again whenever the table changes.
        Observable<PagedList<AttendeeItem>> list = repository.observeAttendeeItems(EVENT, "device", Collections.emptyList());
        TestObserver<PagedList<AttendeeItem>> observer = list.test();
        for (int i = 0; i < 500 && observer.values().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Deletion is by uuid, so u1 removes Ann.
        repository.deleteAttendees(Collections.singletonList("u1")).blockingAwait();
        for (int i = 0; i < 500 && observer.values().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The first list holds Ann and Bob, Carl being refused. After the deletion only Bob
        // remains.
        assertEquals(2, observer.values().get(0).size());
        assertEquals(1, observer.values().get(1).size());
    }
}
