/*
 * Re-exports string ids from ru.dumpkazan.R for the schedule screens, copying each R.string value
 * when the class initialises.
 */
package com.allenex.syrefen.schedule;

import ru.dumpkazan.R;

/**
 * String ids of the schedule screens.
 */
public final class R2 {
    /**
     * StringIds and Strings alias other R.string entries; no id appears in more than one of the
     * three classes.
     */
    public static final int dateformat_time_12h = R.string.dateformat_time_12h;
    public static final int dateformat_time_24h = R.string.dateformat_time_24h;
    public static final int schedule_filters_button_label = R.string.schedule_filters_button_label;
    public static final int schedule_filters_header_description = R.string.schedule_filters_header_description;
    public static final int schedule_search_placeholder_description = R.string.schedule_search_placeholder_description;
    public static final int search_not_found = R.string.search_not_found;
}
