/*
 * Maps sqldelight AttendeeRole ordinals to case numbers, SPEAKER to 1 and ATTENDEE to 2. An
 * unlisted constant reads 0 because a new int array starts zero-filled.
 */
package com.allenex.syrefen.attendees.ui.details;

import com.allenex.syrefen.db.sqldelight.AttendeeRole;

public final class DetailsAttendeeRoleSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$db$sqldelight$AttendeeRole;

    static {
        int[] iArr = new int[AttendeeRole.values().length];
        $SwitchMap$com$allenex$syrefen$db$sqldelight$AttendeeRole = iArr;
        iArr[AttendeeRole.SPEAKER.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$db$sqldelight$AttendeeRole[AttendeeRole.ATTENDEE.ordinal()] = 2;
    }
}
