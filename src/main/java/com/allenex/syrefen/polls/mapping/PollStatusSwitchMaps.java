/*
 * Maps Poll.Status ordinals to switch case numbers: ACTIVE to 1, FINISHED to 2, and any other
 * status to 0, the default branch.
 */
package com.allenex.syrefen.polls.mapping;

import com.allenex.syrefen.api.mobile.entities.Poll;

/**
 * Ordinal lookup table used by switches over poll status.
 */
public final class PollStatusSwitchMaps {
    public static final int[] $SwitchMap$com$allenex$syrefen$api$mobile$entities$Poll$Status = new int[Poll.Status.values().length];

    static {
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$Poll$Status[Poll.Status.ACTIVE.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$Poll$Status[Poll.Status.FINISHED.ordinal()] = 2;
    }
}
