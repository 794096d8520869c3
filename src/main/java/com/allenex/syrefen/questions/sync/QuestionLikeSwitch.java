/*
 * Holds two ordinal-indexed tables. One gives QuestionLikeResponseCreate.Reason.DUPLICATE case 1,
 * and the other gives Status SUCCESS case 1 and ERROR case 2; every unset slot stays 0. Both are
 * filled in the static initializer when the class is first used.
 */
package com.allenex.syrefen.questions.sync;

import com.allenex.syrefen.api.mobile.entities.operations.QuestionLikeResponseCreate;

// Ordinal lookup tables for switches over QuestionLikeResponseCreate.Reason and Status.
public final class QuestionLikeSwitch {
    public static final int[] $SwitchMap$com$allenex$syrefen$api$mobile$entities$operations$QuestionLikeResponseCreate$Reason = new int[QuestionLikeResponseCreate.Reason.values().length];
    /**
     * Declared without an initializer; Java requires this final field to be assigned exactly once,
     * which the static block does before filling its entries.
     */
    public static final int[] $SwitchMap$com$allenex$syrefen$api$mobile$entities$operations$QuestionLikeResponseCreate$Status;

    static {
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$operations$QuestionLikeResponseCreate$Reason[QuestionLikeResponseCreate.Reason.DUPLICATE.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$operations$QuestionLikeResponseCreate$Status = new int[QuestionLikeResponseCreate.Status.values().length];
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$operations$QuestionLikeResponseCreate$Status[QuestionLikeResponseCreate.Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$operations$QuestionLikeResponseCreate$Status[QuestionLikeResponseCreate.Status.ERROR.ordinal()] = 2;
    }
}
