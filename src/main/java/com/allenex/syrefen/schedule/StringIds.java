/*
 * Re-exports three date-format string ids from ru.dumpkazan.R, each field holding the same int as
 * its R.string counterpart.
 */
package com.allenex.syrefen.schedule;

import ru.dumpkazan.R;

/**
 * String ids of the schedule screens.
 */
public final class StringIds {
    public static final int dateformat_day = R.string.dateformat_day;
    public static final int dateformat_weekday = R.string.dateformat_weekday;
    public static final int dateformat_weekday_short = R.string.dateformat_weekday_short;
}
