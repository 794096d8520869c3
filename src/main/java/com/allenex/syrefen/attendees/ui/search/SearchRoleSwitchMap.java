/*
 * Maps attendees.data.AttendeeRole ordinals for the search screen: ATTENDEE to 1, SPEAKER to 2,
 * and 0 for any role not assigned below.
 */
package com.allenex.syrefen.attendees.ui.search;

import com.allenex.syrefen.attendees.data.AttendeeRole;

public final class SearchRoleSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole;

    static {
        int[] iArr = new int[AttendeeRole.values().length];
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole = iArr;
        iArr[AttendeeRole.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole[AttendeeRole.SPEAKER.ordinal()] = 2;
    }
}
