/*
 * Re-exports the R.id values the meetings screens use under one class, so the meetings code finds
 * its views through ViewIds. The values are view ids for findViewById or similar lookups; each
 * keeps its R name unchanged, so searching for the R name finds its entry here. The ids are
 * grouped by screen or item prefix.
 */
package com.allenex.syrefen.meetings;

import ru.dumpkazan.R;

/**
 * View ids of the meetings screens.
 */
public final class ViewIds {
    /**
     * The two bounds of the interval picker.
     */
    public static final int interval_picker_end = R.id.interval_picker_end;
    public static final int interval_picker_start = R.id.interval_picker_start;
    /**
     * Views of the meeting details screen: attendee, action buttons, date, location, subject and
     * the loading, error and placeholder states.
     */
    public static final int meetingDetailsAttendeeAvatar = R.id.meetingDetailsAttendeeAvatar;
    public static final int meetingDetailsAttendeeName = R.id.meetingDetailsAttendeeName;
    public static final int meetingDetailsButtonAction = R.id.meetingDetailsButtonAction;
    public static final int meetingDetailsButtonActionMore = R.id.meetingDetailsButtonActionMore;
    public static final int meetingDetailsButtons = R.id.meetingDetailsButtons;
    public static final int meetingDetailsContent = R.id.meetingDetailsContent;
    public static final int meetingDetailsDate = R.id.meetingDetailsDate;
    /**
     * The barrier lines up views beside the date block.
     */
    public static final int meetingDetailsDateBarrier = R.id.meetingDetailsDateBarrier;
    public static final int meetingDetailsDateEmpty = R.id.meetingDetailsDateEmpty;
    public static final int meetingDetailsDateHint = R.id.meetingDetailsDateHint;
    public static final int meetingDetailsDateIcon = R.id.meetingDetailsDateIcon;
    public static final int meetingDetailsDateText = R.id.meetingDetailsDateText;
    public static final int meetingDetailsDateTitle = R.id.meetingDetailsDateTitle;
    public static final int meetingDetailsErrorView = R.id.meetingDetailsErrorView;
    public static final int meetingDetailsInfoContainer = R.id.meetingDetailsInfoContainer;
    public static final int meetingDetailsLoading = R.id.meetingDetailsLoading;
    public static final int meetingDetailsLocation = R.id.meetingDetailsLocation;
    public static final int meetingDetailsLocationEmpty = R.id.meetingDetailsLocationEmpty;
    public static final int meetingDetailsLocationIcon = R.id.meetingDetailsLocationIcon;
    public static final int meetingDetailsLocationText = R.id.meetingDetailsLocationText;
    public static final int meetingDetailsPlaceholderContainer = R.id.meetingDetailsPlaceholderContainer;
    public static final int meetingDetailsScroll = R.id.meetingDetailsScroll;
    public static final int meetingDetailsThemeGroup = R.id.meetingDetailsThemeGroup;
    public static final int meetingDetailsThemeHintsContainer = R.id.meetingDetailsThemeHintsContainer;
    public static final int meetingDetailsThemeHintsShadow = R.id.meetingDetailsThemeHintsShadow;
    public static final int meetingDetailsThemeInput = R.id.meetingDetailsThemeInput;
    /**
     * Parts of one date picker item.
     */
    public static final int meeting_date_picker_avatar = R.id.meeting_date_picker_avatar;
    public static final int meeting_date_picker_day = R.id.meeting_date_picker_day;
    public static final int meeting_date_picker_time = R.id.meeting_date_picker_time;
    /**
     * Parts of one day cell.
     */
    public static final int meetingsDayContainer = R.id.meetingsDayContainer;
    public static final int meetingsDayDigit = R.id.meetingsDayDigit;
    public static final int meetingsDayDivider = R.id.meetingsDayDivider;
    public static final int meetingsDayName = R.id.meetingsDayName;
    /**
     * Views of the interval selection screen.
     */
    public static final int meetingsIntervalSelectionContent = R.id.meetingsIntervalSelectionContent;
    public static final int meetingsIntervalSelectionLoading = R.id.meetingsIntervalSelectionLoading;
    public static final int meetingsIntervalSelectionLoadingContainer = R.id.meetingsIntervalSelectionLoadingContainer;
    public static final int meetingsIntervalSelectionPicker = R.id.meetingsIntervalSelectionPicker;
    public static final int meetingsIntervalSelectionSaveButton = R.id.meetingsIntervalSelectionSaveButton;
    public static final int meetingsIntervalSelectionToolbar = R.id.meetingsIntervalSelectionToolbar;
    /**
     * Text of one interval item.
     */
    public static final int meetingsIntervalText = R.id.meetingsIntervalText;
    /**
     * The hint shown for adding an interval.
     */
    public static final int meetingsIntervalsAddHintIcon = R.id.meetingsIntervalsAddHintIcon;
    public static final int meetingsIntervalsAddHintText = R.id.meetingsIntervalsAddHintText;
    /**
     * Views of the interval settings screen.
     */
    public static final int meetingsIntervalsSettingsConfirmButton = R.id.meetingsIntervalsSettingsConfirmButton;
    public static final int meetingsIntervalsSettingsDays = R.id.meetingsIntervalsSettingsDays;
    public static final int meetingsIntervalsSettingsDaysTitle = R.id.meetingsIntervalsSettingsDaysTitle;
    public static final int meetingsIntervalsSettingsErrorView = R.id.meetingsIntervalsSettingsErrorView;
    public static final int meetingsIntervalsSettingsHeaderShadow = R.id.meetingsIntervalsSettingsHeaderShadow;
    public static final int meetingsIntervalsSettingsInfoContainer = R.id.meetingsIntervalsSettingsInfoContainer;
    public static final int meetingsIntervalsSettingsIntervals = R.id.meetingsIntervalsSettingsIntervals;
    public static final int meetingsIntervalsSettingsLoading = R.id.meetingsIntervalsSettingsLoading;
    public static final int meetingsIntervalsSettingsPlaceholder = R.id.meetingsIntervalsSettingsPlaceholder;
    public static final int meetingsIntervalsSettingsToolbar = R.id.meetingsIntervalsSettingsToolbar;
    /**
     * Views of the meeting location header and items.
     */
    public static final int meetingsLocationHeaderEditButton = R.id.meetingsLocationHeaderEditButton;
    public static final int meetingsLocationName = R.id.meetingsLocationName;
    public static final int meetingsLocationSelectedIcon = R.id.meetingsLocationSelectedIcon;
    /**
     * The remove action.
     */
    public static final int remove = R.id.remove;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private ViewIds() {
    }
}
