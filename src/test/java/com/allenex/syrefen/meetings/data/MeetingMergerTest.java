/*
 * Checks MeetingMerger, which holds the incoming server meeting and, applied to the stored copy,
 * gives the meeting to store: its change flags and last seen date depend on the old and new
 * status.
 */
package com.allenex.syrefen.meetings.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import org.junit.Test;

/** Status transitions of a meeting coming from the server against its stored copy. */
public class MeetingMergerTest {

    /**
     * Ids, title, location id 11 and the empty table name are fixed; the updated argument is in
     * milliseconds.
     */
    private static Meeting meeting(Meeting.Status status, Date start, long updated, Date lastSeen,
                                   String place, boolean startChanged, boolean placeChanged) {
        return new Meeting(7L, 1L, 2L, 3L, status, "Talk", start, startChanged, new Date(updated),
                lastSeen, 11L, place, null, placeChanged);
    }

    @Test
    public void reproposedMeetingMarksChangedTimeAndPlaceAndKeepsSeenDate() {
        Meeting old = meeting(Meeting.Status.WAIT_CONFIRMATION, new Date(1000), 100, new Date(100), "Hall A", false, false);
        Meeting incoming = meeting(Meeting.Status.NEED_CONFIRMATION, new Date(2000), 200, null, "Hall B", false, false);

        // Going from WAIT_CONFIRMATION to NEED_CONFIRMATION, start 1000 to 2000 and Hall A to Hall
        // B set both flags, and the stored last seen date 100 survives the incoming null.
        Meeting merged = new MeetingMerger(incoming).apply(old);

        assertTrue(merged.isStartTimeChanged());
        assertTrue(merged.isLocationChanged());
        assertEquals(new Date(100), merged.getLastSeenDate());
        assertEquals(Meeting.Status.NEED_CONFIRMATION, merged.getStatus());
    }

    @Test
    public void stillAwaitingConfirmationKeepsEarlierFlags() {
        Meeting old = meeting(Meeting.Status.NEED_CONFIRMATION, new Date(1000), 100, new Date(99), "Hall A", true, false);
        Meeting incoming = meeting(Meeting.Status.NEED_CONFIRMATION, new Date(1000), 300, null, "Hall A", false, true);

        // Staying in NEED_CONFIRMATION with the same time and place, the stored flags win: the old
        // start flag stays true and the incoming place flag is dropped.
        Meeting merged = new MeetingMerger(incoming).apply(old);

        assertTrue(merged.isStartTimeChanged());
        assertFalse(merged.isLocationChanged());
    }

    @Test
    public void confirmedMeetingClearsFlagsAndOtherStatusIsSeen() {
        Meeting old = meeting(Meeting.Status.NEED_CONFIRMATION, new Date(1000), 100, new Date(99), "Hall A", true, true);

        // Confirming clears both flags even though the incoming copy carries them, and keeps the
        // stored last seen date 99.
        Meeting confirmed = new MeetingMerger(meeting(Meeting.Status.CONFIRMED, new Date(1000), 200, null, "Hall A", true, true)).apply(old);
        assertFalse(confirmed.isStartTimeChanged());
        assertFalse(confirmed.isLocationChanged());
        assertEquals(new Date(99), confirmed.getLastSeenDate());

        Meeting finished = new MeetingMerger(meeting(Meeting.Status.FINISHED, new Date(1000), 200, null, "Hall A", false, false)).apply(old);
        // A FINISHED meeting is marked seen at the incoming updated date, 200.
        assertEquals(new Date(200), finished.getLastSeenDate());
    }
}
