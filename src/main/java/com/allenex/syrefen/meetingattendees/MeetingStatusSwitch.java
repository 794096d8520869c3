/*
 * Maps each Meeting.Status constant's ordinal to a fixed case number from 1 to 5. The table is
 * filled once when the class initializes, so a switch can branch on these numbers instead of on
 * raw ordinals.
 */
package com.allenex.syrefen.meetingattendees;

import com.allenex.syrefen.meetings.data.Meeting;

// Ordinal lookup table for switches over Meeting.Status.
public final class MeetingStatusSwitch {
    /**
     * Sized from values() at run time, so it has one slot per constant; any constant not set below
     * keeps the default 0.
     */
    public static final int[] $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status = new int[Meeting.Status.values().length];

    static {
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.NEED_CONFIRMATION.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.CONFIRMED.ordinal()] = 2;
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.WAIT_CONFIRMATION.ordinal()] = 3;
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.CANCELED.ordinal()] = 4;
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.FINISHED.ordinal()] = 5;
    }
}
