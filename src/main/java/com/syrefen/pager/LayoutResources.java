/*
 * Maps names to distinct int values for other code to read, with no methods and no state beyond
 * the fields. Names are in alphabetical order and the values climb strictly with them from
 * 2131427330 to 2131427605, with jumps between runs; nothing checks uniqueness, so that ordering
 * is what keeps each value distinct. Two fields, i_tab and v_pager, get their values in the static
 * block, and the rest are compile-time constants copied into each class that reads them.
 */
package com.syrefen.pager;

/**
 * Declared final, so it cannot be extended; callers reach each entry as a static field of this
 * class.
 */
public final class LayoutResources {
    /**
     * The abc_ entries form one unbroken run of 28 values, 2131427330 for
     * abc_action_bar_title_item up to 2131427357 for abc_tooltip, each one above the last.
     */
    public final static int abc_action_bar_title_item = 2131427330;
    public final static int abc_action_bar_up_container = 2131427331;
    public final static int abc_action_menu_item_layout = 2131427332;
    public final static int abc_action_menu_layout = 2131427333;
    public final static int abc_action_mode_bar = 2131427334;
    public final static int abc_action_mode_close_item_material = 2131427335;
    public final static int abc_activity_chooser_view = 2131427336;
    public final static int abc_activity_chooser_view_list_item = 2131427337;
    public final static int abc_alert_dialog_button_bar_material = 2131427338;
    public final static int abc_alert_dialog_material = 2131427339;
    public final static int abc_alert_dialog_title_material = 2131427340;
    public final static int abc_cascading_menu_item_layout = 2131427341;
    public final static int abc_dialog_title_material = 2131427342;
    public final static int abc_expanded_menu_layout = 2131427343;
    public final static int abc_list_menu_item_checkbox = 2131427344;
    public final static int abc_list_menu_item_icon = 2131427345;
    public final static int abc_list_menu_item_layout = 2131427346;
    public final static int abc_list_menu_item_radio = 2131427347;
    public final static int abc_popup_menu_header_item_layout = 2131427348;
    public final static int abc_popup_menu_item_layout = 2131427349;
    public final static int abc_screen_content_include = 2131427350;
    public final static int abc_screen_simple = 2131427351;
    public final static int abc_screen_simple_overlay_action_mode = 2131427352;
    public final static int abc_screen_toolbar = 2131427353;
    public final static int abc_search_dropdown_item_icons_2line = 2131427354;
    public final static int abc_search_view = 2131427355;
    public final static int abc_select_dialog_material = 2131427356;
    public final static int abc_tooltip = 2131427357;
    /**
     * attendee_item at 2131427368 and custom_dialog at 2131427400 stand apart from their
     * neighbours; a new name placed near them keeps the ascending order only with a value inside
     * one of those jumps.
     */
    public final static int attendee_item = 2131427368;
    public final static int custom_dialog = 2131427400;
    /**
     * The design_ run holds 15 consecutive values, 2131427401 to 2131427415, starting right after
     * custom_dialog.
     */
    public final static int design_bottom_navigation_item = 2131427401;
    public final static int design_bottom_sheet_dialog = 2131427402;
    public final static int design_layout_snackbar = 2131427403;
    public final static int design_layout_snackbar_include = 2131427404;
    public final static int design_layout_tab_icon = 2131427405;
    public final static int design_layout_tab_text = 2131427406;
    public final static int design_menu_item_action_area = 2131427407;
    public final static int design_navigation_item = 2131427408;
    public final static int design_navigation_item_header = 2131427409;
    public final static int design_navigation_item_separator = 2131427410;
    public final static int design_navigation_item_subheader = 2131427411;
    public final static int design_navigation_menu = 2131427412;
    public final static int design_navigation_menu_item = 2131427413;
    public final static int design_text_input_end_icon = 2131427414;
    public final static int design_text_input_start_icon = 2131427415;
    /**
     * i_bottom_sheet, i_tab and info_view take 2131427440, 2131427455 and 2131427458, so i_tab
     * fits the order although its value is assigned in the static block.
     */
    public final static int i_bottom_sheet = 2131427440;
    /**
     * As a blank final set in the static block, i_tab is not a constant expression: the compiler
     * does not copy its value into other classes, each read goes through this class at run time
     * and triggers its initialization, and it cannot be a switch case label.
     */
    public final static int i_tab;
    public final static int info_view = 2131427458;
    /**
     * The mtrl_ run holds 28 consecutive values, 2131427489 to 2131427516, and the notification_
     * entries carry on from 2131427517 without a break.
     */
    public final static int mtrl_alert_dialog = 2131427489;
    public final static int mtrl_alert_dialog_actions = 2131427490;
    public final static int mtrl_alert_dialog_title = 2131427491;
    public final static int mtrl_alert_select_dialog_item = 2131427492;
    public final static int mtrl_alert_select_dialog_multichoice = 2131427493;
    public final static int mtrl_alert_select_dialog_singlechoice = 2131427494;
    public final static int mtrl_calendar_day = 2131427495;
    public final static int mtrl_calendar_day_of_week = 2131427496;
    public final static int mtrl_calendar_days_of_week = 2131427497;
    public final static int mtrl_calendar_horizontal = 2131427498;
    public final static int mtrl_calendar_month = 2131427499;
    public final static int mtrl_calendar_month_labeled = 2131427500;
    public final static int mtrl_calendar_month_navigation = 2131427501;
    public final static int mtrl_calendar_vertical = 2131427502;
    public final static int mtrl_calendar_viewpager = 2131427503;
    public final static int mtrl_calendar_year = 2131427504;
    public final static int mtrl_layout_snackbar = 2131427505;
    public final static int mtrl_layout_snackbar_include = 2131427506;
    public final static int mtrl_picker_actions = 2131427507;
    public final static int mtrl_picker_dialog = 2131427508;
    public final static int mtrl_picker_fullscreen = 2131427509;
    public final static int mtrl_picker_header_dialog = 2131427510;
    public final static int mtrl_picker_header_fullscreen = 2131427511;
    public final static int mtrl_picker_header_selection_text = 2131427512;
    public final static int mtrl_picker_header_title_text = 2131427513;
    public final static int mtrl_picker_header_toggle = 2131427514;
    public final static int mtrl_picker_text_input_date = 2131427515;
    public final static int mtrl_picker_text_input_date_range = 2131427516;
    /**
     * The notification_ run holds 15 values, 2131427517 to 2131427531, closing the longest
     * unbroken stretch in the class: 43 values starting at mtrl_alert_dialog.
     */
    public final static int notification_action = 2131427517;
    public final static int notification_action_tombstone = 2131427518;
    public final static int notification_media_action = 2131427519;
    public final static int notification_media_cancel_action = 2131427520;
    public final static int notification_template_big_media = 2131427521;
    public final static int notification_template_big_media_custom = 2131427522;
    public final static int notification_template_big_media_narrow = 2131427523;
    public final static int notification_template_big_media_narrow_custom = 2131427524;
    public final static int notification_template_custom_big = 2131427525;
    public final static int notification_template_icon_group = 2131427526;
    public final static int notification_template_lines_media = 2131427527;
    public final static int notification_template_media = 2131427528;
    public final static int notification_template_media_custom = 2131427529;
    public final static int notification_template_part_chronometer = 2131427530;
    public final static int notification_template_part_time = 2131427531;
    /**
     * search_input_view through select_dialog_singlechoice_material take 2131427543 to 2131427547,
     * five in a row.
     */
    public final static int search_input_view = 2131427543;
    public final static int section_indicator_with_title = 2131427544;
    public final static int select_dialog_item_material = 2131427545;
    public final static int select_dialog_multichoice_material = 2131427546;
    public final static int select_dialog_singlechoice_material = 2131427547;
    /**
     * support_simple_spinner_dropdown_item at 2131427558 starts a run that continues through the
     * test_ and text_view_ entries to 2131427569: twelve values with no gap.
     */
    public final static int support_simple_spinner_dropdown_item = 2131427558;
    public final static int test_action_chip = 2131427559;
    public final static int test_reflow_chipgroup = 2131427560;
    public final static int test_toolbar = 2131427561;
    public final static int test_toolbar_custom_background = 2131427562;
    public final static int test_toolbar_elevation = 2131427563;
    public final static int test_toolbar_surface = 2131427564;
    public final static int text_view_with_line_height_from_appearance = 2131427565;
    public final static int text_view_with_line_height_from_layout = 2131427566;
    public final static int text_view_with_line_height_from_style = 2131427567;
    public final static int text_view_with_theme_line_height = 2131427568;
    public final static int text_view_without_line_height = 2131427569;
    /**
     * The v_ entries are not contiguous: after v_action_icon at 2131427570 comes v_bottom_sheet at
     * 2131427573, and v_map at 2131427579 is followed by v_pager at 2131427592.
     */
    public final static int v_action_icon = 2131427570;
    public final static int v_bottom_sheet = 2131427573;
    public final static int v_error = 2131427574;
    public final static int v_fast_scroller = 2131427575;
    public final static int v_favorite_menu = 2131427576;
    public final static int v_loading = 2131427578;
    public final static int v_map = 2131427579;
    /**
     * Like i_tab, v_pager is assigned in the static block, so it is read at run time rather than
     * folded in by the compiler.
     */
    public final static int v_pager;
    public final static int v_placeholder = 2131427593;
    public final static int v_progress_button = 2131427594;
    public final static int v_progress_menu = 2131427595;
    /**
     * Last by name and largest by value: 2131427605.
     */
    public final static int vertical_recycler_fast_scroller_layout = 2131427605;

    static {
        // Each blank final must be assigned exactly once here or the class does not compile; both
        // values sit between those of their alphabetical neighbours.
        i_tab = 2131427455;
        v_pager = 2131427592;
    }
}
