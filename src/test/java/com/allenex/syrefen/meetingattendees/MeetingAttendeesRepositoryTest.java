/*
 * Checks MeetingAttendeesRepository over a proxied MeetingRepository that serves meetings and time
 * settings from in-memory maps keyed by id, and that records every setStartTimeChanged call. Each
 * meeting of a profile becomes a status for its attendee. isFavorite reads the three flags of a
 * profile's time settings, and updateFavorite writes through setStartTimeChanged. Any other store
 * method throws, so an unexpected call fails the test.
 */
package com.allenex.syrefen.meetingattendees;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.attendees.data.AttendeeMeetingStatus;
import com.allenex.syrefen.meetings.MeetingStatus;
import com.allenex.syrefen.meetings.data.Meeting;
import com.allenex.syrefen.meetings.data.MeetingRepository;
import com.allenex.syrefen.meetings.data.MeetingTimeSettings;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** Meeting statuses and the time-intervals alert that attendee lists read from the meetings store. */
public class MeetingAttendeesRepositoryTest {

    private final Map<Long, List<Meeting>> meetings = new HashMap<>();
    private final Map<Long, MeetingTimeSettings> settings = new HashMap<>();
    /**
     * Holds "id:value" for each setStartTimeChanged call, recorded only once the returned
     * Completable runs.
     */
    private final List<String> alertsShown = new ArrayList<>();

    private MeetingAttendeesRepository repository() {
        MeetingRepository store = (MeetingRepository) Proxy.newProxyInstance(MeetingRepository.class.getClassLoader(),
                new Class<?>[]{MeetingRepository.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getMeetingsForProfile":
                            // An unknown profile gets an empty list rather than null.
                            return Observable.just(meetings.getOrDefault((Long) args[0], Collections.emptyList()));
                        case "getTimeSettings":
                            MeetingTimeSettings s = settings.get((Long) args[0]);
                            // Missing settings become an empty Maybe, which the test later reads
                            // as null.
                            return s == null ? Maybe.empty() : Maybe.just(s);
                        case "setStartTimeChanged":
                            return Completable.fromAction(() -> alertsShown.add(args[0] + ":" + args[1]));
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        return new MeetingAttendeesRepository(store);
    }

    private static Meeting meeting(long attendeeId, Meeting.Status status) {
        // The meeting id is attendeeId × 10, and the attendee id is the third argument, so
        // attendee 7 gets meeting 70.
        return new Meeting(attendeeId * 10, 1L, attendeeId, 5L, status, "Talk", new Date(1000), false, new Date(100),
                null, 11L, "Hall A", null, false);
    }

    @Test
    public void eachMeetingGivesItsAttendeeAStatus() {
        meetings.put(5L, Arrays.asList(meeting(7, Meeting.Status.WAIT_CONFIRMATION), meeting(8, Meeting.Status.CANCELED)));

        List<AttendeeMeetingStatus> statuses = repository().getMeetingStatuses(5L).blockingFirst();

        assertEquals(Arrays.asList(new AttendeeMeetingStatus(7, MeetingStatus.WAIT_CONFIRMATION),
                new AttendeeMeetingStatus(8, MeetingStatus.CANCELED)), statuses);
        // Profile 6 has no meetings, so it gets an empty status list.
        assertEquals(0, repository().getMeetingStatuses(6L).blockingFirst().size());
    }

    @Test
    public void theIntervalsAlertShowsOnlyBeforeConfiguringAfterTheMeetingsAlertAndOnce() {
        // Only profile 1 has the flags (false, true, false). Profiles 2 to 4 each change one of
        // these flags, and profile 9 has no settings at all.
        settings.put(1L, new MeetingTimeSettings(1L, false, true, false));
        settings.put(2L, new MeetingTimeSettings(2L, true, true, false));
        settings.put(3L, new MeetingTimeSettings(3L, false, false, false));
        settings.put(4L, new MeetingTimeSettings(4L, false, true, true));
        MeetingAttendeesRepository repository = repository();

        // true comes back only for that one combination of flags; changing any single flag, as in
        // profiles 2 to 4, gives false.
        assertEquals(true, repository.isFavorite(1L).blockingGet());
        assertEquals(false, repository.isFavorite(2L).blockingGet());
        assertEquals(false, repository.isFavorite(3L).blockingGet());
        assertEquals(false, repository.isFavorite(4L).blockingGet());
        // With no settings, the empty Maybe gives null instead of false.
        assertEquals(null, repository.isFavorite(9L).blockingGet());

        // Awaiting the update subscribes the store's Completable, which records "1:true" exactly
        // once.
        repository.updateFavorite(1L, true).blockingAwait();
        assertEquals(Collections.singletonList("1:true"), alertsShown);
    }
}
