/*
 * Holds four tables over attendees.data.AttendeeRole, each mapping ATTENDEE to 1 and SPEAKER to 2,
 * with every other ordinal left at 0. The tables have the same content but are distinct arrays,
 * and all of them are filled in the static initializer before any field can be read.
 */
package com.allenex.syrefen.attendees.ui.pager.all;

import com.allenex.syrefen.attendees.data.AttendeeRole;

public final class AllPagerSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole;
    /**
     * Same content as the table above, but a separate array, so a write to one table does not
     * change the others.
     */
    public static final int[] $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole$;
    public static final int[] $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole$$;
    public static final int[] $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole$$$;

    static {
        // The order here is the reverse of the sqldelight role tables: ATTENDEE is 1 and SPEAKER
        // is 2. Case numbers taken from the two enums must not be mixed.
        int[] iArr = new int[AttendeeRole.values().length];
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole = iArr;
        iArr[AttendeeRole.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole[AttendeeRole.SPEAKER.ordinal()] = 2;
        int[] iArr2 = new int[AttendeeRole.values().length];
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole$ = iArr2;
        iArr2[AttendeeRole.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole$[AttendeeRole.SPEAKER.ordinal()] = 2;
        int[] iArr3 = new int[AttendeeRole.values().length];
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole$$ = iArr3;
        iArr3[AttendeeRole.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole$$[AttendeeRole.SPEAKER.ordinal()] = 2;
        int[] iArr4 = new int[AttendeeRole.values().length];
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole$$$ = iArr4;
        iArr4[AttendeeRole.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$attendees$data$AttendeeRole$$$[AttendeeRole.SPEAKER.ordinal()] = 2;
    }
}
