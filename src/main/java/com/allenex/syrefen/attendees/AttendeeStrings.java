/*
 * Republishes string resource ids from the app's R class under the same names, so the attendee
 * screens take their texts from one holder class.
 */
package com.allenex.syrefen.attendees;

import ru.dumpkazan.R;

/**
 * String resources of the attendee screens.
 */
public final class AttendeeStrings {
    /**
     * Titles and placeholder texts of the attendee lists and their favourites tab.
     */
    public static final int attendees = R.string.attendees;
    public static final int attendees_favorites = R.string.attendees_favorites;
    public static final int attendees_favorites_placeholder_description = R.string.attendees_favorites_placeholder_description;
    public static final int attendees_favorites_placeholder_title = R.string.attendees_favorites_placeholder_title;
    public static final int attendees_placeholder_description = R.string.attendees_placeholder_description;
    public static final int attendees_placeholder_title = R.string.attendees_placeholder_title;
    public static final int attendees_search_placeholder = R.string.attendees_search_placeholder;
    public static final int common_info = R.string.common_info;
    public static final int content_list_tag = R.string.content_list_tag;
    /**
     * Date and time formats; the 12-hour and 24-hour time forms are separate resources.
     */
    public static final int dateformat_day_month = R.string.dateformat_day_month;
    public static final int dateformat_day_time = R.string.dateformat_day_time;
    public static final int dateformat_time_12h_am = R.string.dateformat_time_12h_am;
    public static final int dateformat_time_24h = R.string.dateformat_time_24h;
    /**
     * Messages for API and network failures.
     */
    public static final int error_api = R.string.error_api;
    public static final int error_network = R.string.error_network;
    /**
     * Texts of meeting actions in an attendee's details.
     */
    public static final int meetings_cancel = R.string.meetings_cancel;
    public static final int meetings_chat_with_attendee = R.string.meetings_chat_with_attendee;
    public static final int search_not_found = R.string.search_not_found;

    /**
     * No instances: the class only holds constants.
     */
    private AttendeeStrings() {
    }
}
