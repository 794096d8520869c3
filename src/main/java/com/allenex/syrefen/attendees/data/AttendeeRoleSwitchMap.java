/*
 * Maps each sqldelight AttendeeRole ordinal to a small case number: SPEAKER reads 1, ATTENDEE
 * reads 2, and any other constant reads 0. The table is built once, when the class loads.
 */
package com.allenex.syrefen.attendees.data;

public final class AttendeeRoleSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$db$sqldelight$AttendeeRole;

    static {
        int[] iArr = new int[com.allenex.syrefen.db.sqldelight.AttendeeRole.values().length];
        $SwitchMap$com$allenex$syrefen$db$sqldelight$AttendeeRole = iArr;
        iArr[com.allenex.syrefen.db.sqldelight.AttendeeRole.SPEAKER.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$db$sqldelight$AttendeeRole[com.allenex.syrefen.db.sqldelight.AttendeeRole.ATTENDEE.ordinal()] = 2;
    }
}
