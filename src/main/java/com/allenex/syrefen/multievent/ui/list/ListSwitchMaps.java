/*
 * Each array maps an enum constant's ordinal to a case number. The one listed constant gets 1 and
 * every other ordinal stays 0, so a switch reading the array sends all others to its default
 * branch.
 */
package com.allenex.syrefen.multievent.ui.list;

import com.allenex.syrefen.api.common.entities.Theme;
import com.allenex.syrefen.api.content.entities.AppAdvertisement;
import com.allenex.syrefen.api.mobile.entities.Event;

/**
 * Ordinal lookup tables used by switches over advertisement type, theme and event states.
 */
public final class ListSwitchMaps {
    public static final int[] $SwitchMap$com$allenex$syrefen$api$content$entities$AppAdvertisement$Type = new int[AppAdvertisement.Type.values().length];
    /**
     * Three of the four arrays are blank finals created in the static block. That block runs after
     * the inline initializer above, so each array exists before its single entry is written.
     */
    public static final int[] $SwitchMap$com$allenex$syrefen$api$common$entities$Theme;
    public static final int[] $SwitchMap$com$allenex$syrefen$api$mobile$entities$Event$RegistrationState;
    public static final int[] $SwitchMap$com$allenex$syrefen$api$mobile$entities$Event$ReadyState;

    static {
        $SwitchMap$com$allenex$syrefen$api$content$entities$AppAdvertisement$Type[AppAdvertisement.Type.SYREFEN.ordinal()] = 1;
        // Sized by values().length so every ordinal of the enum is a valid index.
        $SwitchMap$com$allenex$syrefen$api$common$entities$Theme = new int[Theme.values().length];
        $SwitchMap$com$allenex$syrefen$api$common$entities$Theme[Theme.DARK.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$Event$RegistrationState = new int[Event.RegistrationState.values().length];
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$Event$RegistrationState[Event.RegistrationState.IN_PROGRESS.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$Event$ReadyState = new int[Event.ReadyState.values().length];
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$Event$ReadyState[Event.ReadyState.READY.ordinal()] = 1;
    }
}
