/*
 * Maps Meeting.Status ordinals to case numbers 1 through 5, in the order NEED_CONFIRMATION,
 * WAIT_CONFIRMATION, CONFIRMED, CANCELED, FINISHED, filled once in the static initializer.
 */
package com.allenex.syrefen.attendees.ui.details.meetings;

import com.allenex.syrefen.meetings.data.Meeting;

public final class MeetingStatusSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status;

    static {
        // The entries are keyed by ordinal at run time, so each status keeps its number even if
        // the enum constants are reordered; a status with no entry reads 0.
        int[] iArr = new int[Meeting.Status.values().length];
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status = iArr;
        iArr[Meeting.Status.NEED_CONFIRMATION.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.WAIT_CONFIRMATION.ordinal()] = 2;
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.CONFIRMED.ordinal()] = 3;
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.CANCELED.ordinal()] = 4;
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.FINISHED.ordinal()] = 5;
    }
}
