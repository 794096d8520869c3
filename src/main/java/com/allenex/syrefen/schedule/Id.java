/*
 * Re-exports view ids from ru.dumpkazan.R so schedule code can name them without importing that R
 * class; each field copies its R.id value once, when the class is initialised.
 */
package com.allenex.syrefen.schedule;

import ru.dumpkazan.R;

/**
 * View ids of the schedule screens.
 */
public final class Id {
    /**
     * Each alias keeps its R field's exact name, so renaming a view id in the layouts means
     * renaming the matching field here too.
     */
    public static final int day_digit = R.id.day_digit;
    public static final int day_name = R.id.day_name;
    public static final int filters_header_description = R.id.filters_header_description;
    public static final int location_name = R.id.location_name;
    public static final int search = R.id.search;
    /**
     * These three keep the camel-case spelling of their R.id entries, unlike the snake-case names
     * around them.
     */
    public static final int sessionHeaderImageView = R.id.sessionHeaderImageView;
    public static final int sessionHeaderTabLayout = R.id.sessionHeaderTabLayout;
    public static final int sessionHeaderTitleView = R.id.sessionHeaderTitleView;
    public static final int session_advert_image = R.id.session_advert_image;
    public static final int session_advert_image_gradient = R.id.session_advert_image_gradient;
    public static final int session_end_time = R.id.session_end_time;
    public static final int session_event_favorite = R.id.session_event_favorite;
    public static final int session_event_icon = R.id.session_event_icon;
    public static final int session_event_time = R.id.session_event_time;
    public static final int session_event_title = R.id.session_event_title;
    public static final int session_filler_icon = R.id.session_filler_icon;
    public static final int session_filler_title = R.id.session_filler_title;
    public static final int session_start_time = R.id.session_start_time;
    public static final int tag_color = R.id.tag_color;
    public static final int tag_name = R.id.tag_name;
    public static final int tag_selected = R.id.tag_selected;
}
