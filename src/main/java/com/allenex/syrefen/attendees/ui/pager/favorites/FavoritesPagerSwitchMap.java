/*
 * Provides two separate arrays over attendees.data.AttendeeRole, both mapping ATTENDEE to 1 and
 * SPEAKER to 2, with unlisted ordinals at 0.
 */
package com.allenex.syrefen.attendees.ui.pager.favorites;

import com.allenex.syrefen.attendees.data.AttendeeRole;

public final class FavoritesPagerSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole;
    public static final int[] $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole$;

    static {
        int[] iArr = new int[AttendeeRole.values().length];
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole = iArr;
        iArr[AttendeeRole.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole[AttendeeRole.SPEAKER.ordinal()] = 2;
        // The second array is sized from its own values() call, so its length matches the enum
        // independently of the first array.
        int[] iArr2 = new int[AttendeeRole.values().length];
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole$ = iArr2;
        iArr2[AttendeeRole.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole$[AttendeeRole.SPEAKER.ordinal()] = 2;
    }
}
