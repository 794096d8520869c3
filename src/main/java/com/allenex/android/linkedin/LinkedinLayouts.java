/*
 * Holds int constants named for layouts; the seven set inline carry the same values as the
 * same-named fields in AttendeeLayouts.
 */
package com.allenex.android.linkedin;

public final class LinkedinLayouts {

    /**
     * A blank final set in the static block, so it is not a compile-time constant and is read when
     * the class initializes.
     */
    public static final int activity_linkedin;
    public static final int custom_dialog = 2131427400;
    public static final int notification_action = 2131427517;
    public static final int notification_action_tombstone = 2131427518;
    public static final int notification_template_custom_big = 2131427525;
    public static final int notification_template_icon_group = 2131427526;
    public static final int notification_template_part_chronometer = 2131427530;
    public static final int notification_template_part_time = 2131427531;

    static {
        activity_linkedin = 2131427358;
    }
}
