/*
 * Re-exposes the event screens' string resources as int constants holding the generated R.string
 * ids. They can be used wherever a string resource id is accepted, such as getString or a Toast.
 */
package com.allenex.syrefen.multievent;

/**
 * The strings of the event list, search and details screens.
 */
public final class MultiEventStringIds {
    public static final int error_no_connection = R.string.error_no_connection;
    public static final int event_open = R.string.event_open;
    public static final int event_register = R.string.event_register;
    public static final int event_subscribe = R.string.event_subscribe;
    public static final int events_search_hint = R.string.events_search_hint;
    public static final int events_search_login_blocked = R.string.events_search_login_blocked;
    public static final int events_search_not_found = R.string.events_search_not_found;
    public static final int events_section_past = R.string.events_section_past;
    /**
     * The rangeformat constants are only ids; the code that reads them decides which one applies
     * to a given range.
     */
    public static final int rangeformat_day = R.string.rangeformat_day;
    public static final int rangeformat_month = R.string.rangeformat_month;
    public static final int rangeformat_other_year = R.string.rangeformat_other_year;
    public static final int rangeformat_same_day = R.string.rangeformat_same_day;
    public static final int rangeformat_same_month = R.string.rangeformat_same_month;
    public static final int rangeformat_same_year = R.string.rangeformat_same_year;
    public static final int rangeformat_year = R.string.rangeformat_year;
}
