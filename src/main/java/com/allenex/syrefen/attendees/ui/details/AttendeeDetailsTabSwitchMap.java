/*
 * Maps AttendeeDetailsTab.Type ordinals to case numbers 1, 2 and 3 for INFO, CHAT and MEETING, so
 * a switch can index the array and branch on a fixed integer.
 */
package com.allenex.syrefen.attendees.ui.details;

public final class AttendeeDetailsTabSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$attendees$ui$details$AttendeeDetailsTab$Type;

    static {
        // The array is sized by values().length so every ordinal is a valid index, and any type
        // not assigned below reads 0.
        int[] iArr = new int[AttendeeDetailsTab.Type.values().length];
        $SwitchMap$com$allenex$syrefen$attendees$ui$details$AttendeeDetailsTab$Type = iArr;
        iArr[AttendeeDetailsTab.Type.INFO.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$attendees$ui$details$AttendeeDetailsTab$Type[AttendeeDetailsTab.Type.CHAT.ordinal()] = 2;
        $SwitchMap$com$allenex$syrefen$attendees$ui$details$AttendeeDetailsTab$Type[AttendeeDetailsTab.Type.MEETING.ordinal()] = 3;
    }
}
