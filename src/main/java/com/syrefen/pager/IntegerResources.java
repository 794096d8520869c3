/*
 * Named int constants, one per field, whose values rise strictly in declaration order from
 * 2131296256 to 2131296281, so no two fields share a value. Every field except animation_duration
 * is a compile-time constant: the compiler copies its value into each class that reads it, so
 * changing one means recompiling those readers.
 */
package com.syrefen.pager;

public final class IntegerResources {
    public final static int abc_config_activityDefaultDur = 2131296256;
    public final static int abc_config_activityShortDur = 2131296257;
    /**
     * Left blank here and set in the static block, so animation_duration is not a constant
     * expression: each read happens at run time, initializes this class first, and cannot serve as
     * a switch case label.
     */
    public final static int animation_duration;
    public final static int app_bar_elevation_anim_duration = 2131296259;
    public final static int bottom_sheet_slide_duration = 2131296260;
    public final static int cancel_button_image_alpha = 2131296261;
    public final static int config_tooltipAnimTime = 2131296262;
    public final static int design_snackbar_text_max_lines = 2131296263;
    public final static int design_tab_indicator_anim_duration_ms = 2131296264;
    public final static int google_play_services_version = 2131296265;
    public final static int hide_password_duration = 2131296266;
    public final static int menu_span_count_large = 2131296267;
    public final static int menu_span_count_small = 2131296268;
    public final static int mtrl_badge_max_character_count = 2131296269;
    public final static int mtrl_btn_anim_delay_ms = 2131296270;
    public final static int mtrl_btn_anim_duration_ms = 2131296271;
    public final static int mtrl_calendar_header_orientation = 2131296272;
    public final static int mtrl_calendar_selection_text_lines = 2131296273;
    public final static int mtrl_calendar_year_selector_span = 2131296274;
    public final static int mtrl_card_anim_delay_ms = 2131296275;
    public final static int mtrl_card_anim_duration_ms = 2131296276;
    public final static int mtrl_chip_anim_duration = 2131296277;
    public final static int mtrl_tab_indicator_anim_duration_ms = 2131296278;
    public final static int show_password_duration = 2131296279;
    public final static int status_bar_notification_info_maxnum = 2131296281;

    static {
        // 2131296258 keeps the ascending order, between abc_config_activityShortDur at 2131296257
        // and app_bar_elevation_anim_duration at 2131296259.
        animation_duration = 2131296258;
    }
}
