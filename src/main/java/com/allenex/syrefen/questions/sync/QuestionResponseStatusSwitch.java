/*
 * Only QuestionResponseCreate.Status.SUCCESS is marked, as case number 1 at its ordinal. Every
 * other status reads 0, which matches no numbered case.
 */
package com.allenex.syrefen.questions.sync;

import com.allenex.syrefen.api.mobile.entities.operations.QuestionResponseCreate;

// Ordinal lookup table for switches over QuestionResponseCreate.Status.
public final class QuestionResponseStatusSwitch {
    public static final int[] $SwitchMap$com$allenex$syrefen$api$mobile$entities$operations$QuestionResponseCreate$Status = new int[QuestionResponseCreate.Status.values().length];

    static {
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$operations$QuestionResponseCreate$Status[QuestionResponseCreate.Status.SUCCESS.ordinal()] = 1;
    }
}
