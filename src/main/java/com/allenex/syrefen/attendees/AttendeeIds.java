/*
 * Republishes the attendee screens' view ids from the app's R class under the same names, so the
 * code of those screens takes its ids from one holder class.
 */
package com.allenex.syrefen.attendees;

import ru.dumpkazan.R;

/**
 * View ids of the attendee screens.
 */
public final class AttendeeIds {
    /**
     * Ids of the header views above the attendee details tabs.
     */
    public static final int attendeeHeaderAuthIndicator = R.id.attendeeHeaderAuthIndicator;
    public static final int attendeeHeaderAvatar = R.id.attendeeHeaderAvatar;
    public static final int attendeeHeaderAvatarPlaceholder = R.id.attendeeHeaderAvatarPlaceholder;
    public static final int attendeeHeaderName = R.id.attendeeHeaderName;
    public static final int attendeeHeaderTabLayout = R.id.attendeeHeaderTabLayout;
    /**
     * Ids of a meeting entry waiting for confirmation: subject, date and location, each with its
     * icon, and the actions icon.
     */
    public static final int attendeeMeetingWaitConfirmationActionsIcon = R.id.attendeeMeetingWaitConfirmationActionsIcon;
    public static final int attendeeMeetingWaitConfirmationDate = R.id.attendeeMeetingWaitConfirmationDate;
    public static final int attendeeMeetingWaitConfirmationDateIcon = R.id.attendeeMeetingWaitConfirmationDateIcon;
    public static final int attendeeMeetingWaitConfirmationLocation = R.id.attendeeMeetingWaitConfirmationLocation;
    public static final int attendeeMeetingWaitConfirmationSubject = R.id.attendeeMeetingWaitConfirmationSubject;
    public static final int attendeeMeetingWaitConfirmationSubjectIcon = R.id.attendeeMeetingWaitConfirmationSubjectIcon;
    /**
     * Ids of a session row among an attendee's sessions.
     */
    public static final int attendeeSessionSubtitle = R.id.attendeeSessionSubtitle;
    public static final int attendeeSessionTags = R.id.attendeeSessionTags;
    public static final int attendeeSessionTitle = R.id.attendeeSessionTitle;
    /**
     * The info content and the view shown when it is empty.
     */
    public static final int attendee_info = R.id.attendee_info;
    public static final int attendee_info_empty = R.id.attendee_info_empty;
    /**
     * Ids of the search screen: the input, the result list and the empty view.
     */
    public static final int attendeesSearchEmptyView = R.id.attendeesSearchEmptyView;
    public static final int attendeesSearchInputView = R.id.attendeesSearchInputView;
    public static final int attendeesSearchListView = R.id.attendeesSearchListView;
    /**
     * Ids of the contacts list's fast scroller, its indicator and layout, and the list
     * placeholder.
     */
    public static final int contacts_fast_scroller = R.id.contacts_fast_scroller;
    public static final int contacts_fast_scroller_indicator = R.id.contacts_fast_scroller_indicator;
    public static final int contacts_fast_scroller_layout = R.id.contacts_fast_scroller_layout;
    public static final int contacts_placeholder = R.id.contacts_placeholder;
    /**
     * Ids of the two tabs, all attendees and favourite attendees.
     */
    public static final int id_tab_attendees = R.id.id_tab_attendees;
    public static final int id_tab_favorite_attendees = R.id.id_tab_favorite_attendees;
    public static final int search = R.id.search;

    /**
     * No instances: the class only holds constants.
     */
    private AttendeeIds() {
    }
}
