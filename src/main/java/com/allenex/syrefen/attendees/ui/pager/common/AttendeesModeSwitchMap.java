/*
 * Maps Attendees.Mode ordinals to case numbers, DEFAULT to 1 and FAVORITES to 2; any other mode
 * reads 0 from the zero-filled array.
 */
package com.allenex.syrefen.attendees.ui.pager.common;

public final class AttendeesModeSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$attendees$ui$pager$common$Attendees$Mode;

    static {
        int[] iArr = new int[Attendees.Mode.values().length];
        $SwitchMap$com$allenex$syrefen$attendees$ui$pager$common$Attendees$Mode = iArr;
        iArr[Attendees.Mode.DEFAULT.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$attendees$ui$pager$common$Attendees$Mode[Attendees.Mode.FAVORITES.ordinal()] = 2;
    }
}
