/*
 * Gives PersonalInfo.Mode.ONBOARDING case number 1 and MENU case number 2, indexed by ordinal; any
 * mode not set here keeps 0.
 */
package com.allenex.syrefen.profile.ui.info;

// Ordinal lookup table for switches over PersonalInfo.Mode.
public final class PersonalInfoModeSwitch {
    public static final int[] $SwitchMap$com$allenex$syrefen$profile$ui$info$PersonalInfo$Mode = new int[PersonalInfo.Mode.values().length];

    static {
        $SwitchMap$com$allenex$syrefen$profile$ui$info$PersonalInfo$Mode[PersonalInfo.Mode.ONBOARDING.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$profile$ui$info$PersonalInfo$Mode[PersonalInfo.Mode.MENU.ordinal()] = 2;
    }
}
