/*
 * Re-exports the R.string ids the meetings screens use under one class, so the meetings code names
 * them through StringRes. The values are resource ids to pass to getString or a similar call, not
 * the texts themselves; each keeps its R name unchanged, so searching for the R name finds its
 * entry here.
 */
package com.allenex.syrefen.meetings;

import ru.dumpkazan.R;

/**
 * String resources of the meetings screens.
 */
public final class StringRes {
    /**
     * Shared labels from the common set, used for dialog buttons and alerts.
     */
    public static final int common_alert_discard = R.string.common_alert_discard;
    public static final int common_cancel = R.string.common_cancel;
    public static final int common_continue = R.string.common_continue;
    public static final int common_no = R.string.common_no;
    public static final int common_not_now = R.string.common_not_now;
    public static final int common_ok = R.string.common_ok;
    public static final int common_yes = R.string.common_yes;
    /**
     * Format strings for dates and times, with separate 12-hour and 24-hour time formats; their
     * patterns and placeholders live in the string resources.
     */
    public static final int dateformat_day_month = R.string.dateformat_day_month;
    public static final int dateformat_day_month_short = R.string.dateformat_day_month_short;
    public static final int dateformat_day_time = R.string.dateformat_day_time;
    public static final int dateformat_time_12h_am = R.string.dateformat_time_12h_am;
    public static final int dateformat_time_24h = R.string.dateformat_time_24h;
    public static final int dateformat_weekday_day_month = R.string.dateformat_weekday_day_month;
    /**
     * Error messages, one for API failures and one for network failures.
     */
    public static final int error_api = R.string.error_api;
    public static final int error_network = R.string.error_network;
    /**
     * Alert texts of the meetings flow.
     */
    public static final int meetings_alert_all_time_scheduled = R.string.meetings_alert_all_time_scheduled;
    public static final int meetings_alert_cancel = R.string.meetings_alert_cancel;
    public static final int meetings_alert_configure_intervals = R.string.meetings_alert_configure_intervals;
    public static final int meetings_alert_meetings_time_finished = R.string.meetings_alert_meetings_time_finished;
    public static final int meetings_alert_place_unavailable = R.string.meetings_alert_place_unavailable;
    public static final int meetings_alert_time_scheduled = R.string.meetings_alert_time_scheduled;
    /**
     * Labels for meeting actions.
     */
    public static final int meetings_apply = R.string.meetings_apply;
    public static final int meetings_cancel = R.string.meetings_cancel;
    public static final int meetings_chat_with_attendee = R.string.meetings_chat_with_attendee;
    /**
     * Date selection texts; the show and hide unavailable strings form a toggle pair.
     */
    public static final int meetings_date_select = R.string.meetings_date_select;
    public static final int meetings_date_selection_hide_unavailable = R.string.meetings_date_selection_hide_unavailable;
    public static final int meetings_date_selection_show_unavailable = R.string.meetings_date_selection_show_unavailable;
    /**
     * Texts of the interval settings and interval picking screens.
     */
    public static final int meetings_intervals_apply_to_all = R.string.meetings_intervals_apply_to_all;
    public static final int meetings_intervals_available_for_meetings = R.string.meetings_intervals_available_for_meetings;
    public static final int meetings_intervals_back_to_selection = R.string.meetings_intervals_back_to_selection;
    public static final int meetings_intervals_empty = R.string.meetings_intervals_empty;
    public static final int meetings_intervals_full = R.string.meetings_intervals_full;
    public static final int meetings_intervals_not_available_for_meetings = R.string.meetings_intervals_not_available_for_meetings;
    public static final int meetings_intervals_settings = R.string.meetings_intervals_settings;
    public static final int meetings_intervals_too_small = R.string.meetings_intervals_too_small;
    public static final int meetings_invite = R.string.meetings_invite;
    public static final int meetings_offer = R.string.meetings_offer;
    public static final int meetings_reject = R.string.meetings_reject;
    /**
     * Status lines, each in two forms by who set the state: the user or the attendee.
     */
    public static final int meetings_status_scheduled_by_attendee = R.string.meetings_status_scheduled_by_attendee;
    public static final int meetings_status_scheduled_by_user = R.string.meetings_status_scheduled_by_user;
    public static final int meetings_status_unavailable_by_attendee = R.string.meetings_status_unavailable_by_attendee;
    public static final int meetings_status_unavailable_by_user = R.string.meetings_status_unavailable_by_user;
    /**
     * Format string for a time range.
     */
    public static final int rangeformat_interval = R.string.rangeformat_interval;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private StringRes() {
    }
}
