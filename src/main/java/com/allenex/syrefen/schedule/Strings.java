/*
 * Re-exports one R.string id from ru.dumpkazan.R under the schedule package.
 */
package com.allenex.syrefen.schedule;

import ru.dumpkazan.R;

/**
 * Strings of the schedule screens.
 */
public final class Strings {
    public static final int rangeformat_time = R.string.rangeformat_time;
}
