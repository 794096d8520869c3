/*
 * Checks that mapMeetings turns server meetings into stored ones keyed by id, dropping incomplete
 * ones and those with an unmapped status, and that stored statuses survive the ordinal round trip.
 */
package com.allenex.syrefen.meetings.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import org.junit.Test;

/** Server meetings to stored ones: statuses, incomplete records, stored ordinals. */
public class MeetingMapperTest {

    /**
     * Only the id, status and updated date vary; attendee 5, the title, the start and a location
     * with id 9, no name and table T1 are fixed.
     */
    private static com.allenex.syrefen.api.mobile.entities.Meeting api(Long id, com.allenex.syrefen.api.mobile.entities.Meeting.Status status, Date updated) {
        return new com.allenex.syrefen.api.mobile.entities.Meeting(id, 5L, status, "Talk", new Date(1000), updated,
                new com.allenex.syrefen.api.mobile.entities.MeetingLocation(9L, null, "T1"));
    }

    @Test
    public void keepsOnlyCompleteMeetingsWithKnownStatus() {
        // Of the four, only meeting 1 survives: 2 has status NONE, the third has no id and 4 has
        // no updated date; the trailing 3 and 8 become the profile and event ids.
        Map<Long, Meeting> meetings = MeetingMapperKt.mapMeetings(Arrays.asList(
                api(1L, com.allenex.syrefen.api.mobile.entities.Meeting.Status.CONFIRMED, new Date(10)),
                api(2L, com.allenex.syrefen.api.mobile.entities.Meeting.Status.NONE, new Date(10)),
                api(null, com.allenex.syrefen.api.mobile.entities.Meeting.Status.CONFIRMED, new Date(10)),
                api(4L, com.allenex.syrefen.api.mobile.entities.Meeting.Status.NEED_CONFIRMATION, null)), 3L, 8L);

        assertEquals(1, meetings.size());
        Meeting meeting = meetings.get(1L);
        assertEquals(Meeting.Status.CONFIRMED, meeting.getStatus());
        assertEquals(3L, meeting.getProfileId());
        assertEquals(8L, meeting.getEventId());
        assertEquals(5L, meeting.getAttendeeId());
        // The missing location name is stored as an empty string.
        assertEquals("", meeting.getLocationName());
        assertEquals("T1", meeting.getLocationTableName());
    }

    @Test
    public void storedOrdinalsRoundTripAndUnknownOnesAreRejected() {
        Meeting.StatusConverter converter = new Meeting.StatusConverter();
        for (Meeting.Status status : Meeting.Status.values()) {
            assertEquals(status, converter.fromOrdinal(converter.toOrdinal(status)));
        }
        // An ordinal with no matching status, like 42, and a null ordinal both give null instead
        // of failing.
        assertNull(MeetingKt.fromOrdinal(42));
        assertNull(MeetingKt.fromOrdinal(null));
        assertNull(MeetingMapper.INSTANCE.toDbStatus(null));
    }
}
