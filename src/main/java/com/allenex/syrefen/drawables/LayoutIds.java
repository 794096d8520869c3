/*
 * Republishes layout resource ids from the generated R class of the ru.dumpkazan package as int
 * constants in com.allenex.syrefen.drawables, so code in this package can name a layout without
 * importing that R. Each field copies the R.layout entry of the same name and holds nothing else,
 * and the class has no methods. Whether a field is a compile-time constant depends on the matching
 * R.layout field: if that is a constant, the value is inlined into every caller when it is
 * compiled; if not, it is read once when this class is first initialised.
 */
package com.allenex.syrefen.drawables;

import ru.dumpkazan.R;

/**
 * Used only through its static fields. Renaming or removing a field breaks every caller that reads
 * it, while adding one touches nothing else. Each field name must match an existing R.layout entry
 * exactly, or this file stops compiling. The values are resource ids assigned by the Android
 * build, so they can differ between builds and must not be stored or compared across app versions.
 */
public final class LayoutIds {
    /**
     * Fields are kept in plain string order of their names, with this abc_ group first, so a new
     * id goes in name order. Keeping the field name identical to the R.layout name lets one search
     * find both the constant and its resource.
     */
    public final static int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
    public final static int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
    public final static int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
    public final static int abc_action_menu_layout = R.layout.abc_action_menu_layout;
    public final static int abc_action_mode_bar = R.layout.abc_action_mode_bar;
    public final static int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
    public final static int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
    public final static int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
    public final static int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
    public final static int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
    public final static int abc_alert_dialog_title_material = R.layout.abc_alert_dialog_title_material;
    public final static int abc_cascading_menu_item_layout = R.layout.abc_cascading_menu_item_layout;
    public final static int abc_dialog_title_material = R.layout.abc_dialog_title_material;
    public final static int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
    public final static int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
    public final static int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
    public final static int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
    public final static int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
    public final static int abc_popup_menu_header_item_layout = R.layout.abc_popup_menu_header_item_layout;
    public final static int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
    public final static int abc_screen_content_include = R.layout.abc_screen_content_include;
    public final static int abc_screen_simple = R.layout.abc_screen_simple;
    public final static int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
    public final static int abc_screen_toolbar = R.layout.abc_screen_toolbar;
    public final static int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
    public final static int abc_search_view = R.layout.abc_search_view;
    public final static int abc_select_dialog_material = R.layout.abc_select_dialog_material;
    public final static int abc_tooltip = R.layout.abc_tooltip;
    /**
     * These two ids share no prefix with their neighbours. Like every field, each mirrors one
     * R.layout entry one-to-one; no two fields here point at the same entry.
     */
    public final static int attendee_item = R.layout.attendee_item;
    public final static int custom_dialog = R.layout.custom_dialog;
    /**
     * The design_ group follows the same rule as the rest: the constant's value is whatever the R
     * class holds for that name, with no offset or remapping.
     */
    public final static int design_bottom_navigation_item = R.layout.design_bottom_navigation_item;
    public final static int design_bottom_sheet_dialog = R.layout.design_bottom_sheet_dialog;
    public final static int design_layout_snackbar = R.layout.design_layout_snackbar;
    public final static int design_layout_snackbar_include = R.layout.design_layout_snackbar_include;
    public final static int design_layout_tab_icon = R.layout.design_layout_tab_icon;
    public final static int design_layout_tab_text = R.layout.design_layout_tab_text;
    public final static int design_menu_item_action_area = R.layout.design_menu_item_action_area;
    public final static int design_navigation_item = R.layout.design_navigation_item;
    public final static int design_navigation_item_header = R.layout.design_navigation_item_header;
    public final static int design_navigation_item_separator = R.layout.design_navigation_item_separator;
    public final static int design_navigation_item_subheader = R.layout.design_navigation_item_subheader;
    public final static int design_navigation_menu = R.layout.design_navigation_menu;
    public final static int design_navigation_menu_item = R.layout.design_navigation_menu_item;
    public final static int design_text_input_end_icon = R.layout.design_text_input_end_icon;
    public final static int design_text_input_start_icon = R.layout.design_text_input_start_icon;
    /**
     * i_bottom_sheet and the later v_bottom_sheet are separate fields read from separate R.layout
     * entries. Their similar names say nothing about whether the ids match.
     */
    public final static int i_bottom_sheet = R.layout.i_bottom_sheet;
    public final static int info_view = R.layout.info_view;
    /**
     * The mtrl_ group is the largest run of one prefix here. Its order, dialog before calendar
     * before snackbar before picker, is string order only, not any order of use.
     */
    public final static int mtrl_alert_dialog = R.layout.mtrl_alert_dialog;
    public final static int mtrl_alert_dialog_actions = R.layout.mtrl_alert_dialog_actions;
    public final static int mtrl_alert_dialog_title = R.layout.mtrl_alert_dialog_title;
    public final static int mtrl_alert_select_dialog_item = R.layout.mtrl_alert_select_dialog_item;
    public final static int mtrl_alert_select_dialog_multichoice = R.layout.mtrl_alert_select_dialog_multichoice;
    public final static int mtrl_alert_select_dialog_singlechoice = R.layout.mtrl_alert_select_dialog_singlechoice;
    public final static int mtrl_calendar_day = R.layout.mtrl_calendar_day;
    public final static int mtrl_calendar_day_of_week = R.layout.mtrl_calendar_day_of_week;
    public final static int mtrl_calendar_days_of_week = R.layout.mtrl_calendar_days_of_week;
    public final static int mtrl_calendar_horizontal = R.layout.mtrl_calendar_horizontal;
    public final static int mtrl_calendar_month = R.layout.mtrl_calendar_month;
    public final static int mtrl_calendar_month_labeled = R.layout.mtrl_calendar_month_labeled;
    public final static int mtrl_calendar_month_navigation = R.layout.mtrl_calendar_month_navigation;
    public final static int mtrl_calendar_vertical = R.layout.mtrl_calendar_vertical;
    public final static int mtrl_calendar_viewpager = R.layout.mtrl_calendar_viewpager;
    public final static int mtrl_calendar_year = R.layout.mtrl_calendar_year;
    public final static int mtrl_layout_snackbar = R.layout.mtrl_layout_snackbar;
    public final static int mtrl_layout_snackbar_include = R.layout.mtrl_layout_snackbar_include;
    public final static int mtrl_picker_actions = R.layout.mtrl_picker_actions;
    public final static int mtrl_picker_dialog = R.layout.mtrl_picker_dialog;
    public final static int mtrl_picker_fullscreen = R.layout.mtrl_picker_fullscreen;
    public final static int mtrl_picker_header_dialog = R.layout.mtrl_picker_header_dialog;
    public final static int mtrl_picker_header_fullscreen = R.layout.mtrl_picker_header_fullscreen;
    public final static int mtrl_picker_header_selection_text = R.layout.mtrl_picker_header_selection_text;
    public final static int mtrl_picker_header_title_text = R.layout.mtrl_picker_header_title_text;
    public final static int mtrl_picker_header_toggle = R.layout.mtrl_picker_header_toggle;
    public final static int mtrl_picker_text_input_date = R.layout.mtrl_picker_text_input_date;
    public final static int mtrl_picker_text_input_date_range = R.layout.mtrl_picker_text_input_date_range;
    /**
     * Only the notification_ ids that exist in the ru.dumpkazan R class can appear here. A name
     * with no R.layout entry behind it would stop the build rather than yield a default value.
     */
    public final static int notification_action = R.layout.notification_action;
    public final static int notification_action_tombstone = R.layout.notification_action_tombstone;
    public final static int notification_template_custom_big = R.layout.notification_template_custom_big;
    public final static int notification_template_icon_group = R.layout.notification_template_icon_group;
    public final static int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
    public final static int notification_template_part_time = R.layout.notification_template_part_time;
    /**
     * The privacy_policy_ ids appear in this table only; WebLayoutIds in the web package has no
     * fields by these names.
     */
    public final static int privacy_policy_page_custom = R.layout.privacy_policy_page_custom;
    public final static int privacy_policy_page_static = R.layout.privacy_policy_page_static;
    public final static int privacy_policy_view = R.layout.privacy_policy_view;
    public final static int search_input_view = R.layout.search_input_view;
    public final static int section_indicator_with_title = R.layout.section_indicator_with_title;
    public final static int select_dialog_item_material = R.layout.select_dialog_item_material;
    public final static int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
    public final static int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
    public final static int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
    /**
     * The test_ fields are ordinary public constants like all the others. Nothing in this class
     * limits them to test code, and they are also read through the same R class.
     */
    public final static int test_action_chip = R.layout.test_action_chip;
    public final static int test_reflow_chipgroup = R.layout.test_reflow_chipgroup;
    public final static int test_toolbar = R.layout.test_toolbar;
    public final static int test_toolbar_custom_background = R.layout.test_toolbar_custom_background;
    public final static int test_toolbar_elevation = R.layout.test_toolbar_elevation;
    public final static int test_toolbar_surface = R.layout.test_toolbar_surface;
    /**
     * Each text_view_ field maps one name to one layout id. The names differ only in their
     * suffixes, so pick the field by its exact name.
     */
    public final static int text_view_with_line_height_from_appearance = R.layout.text_view_with_line_height_from_appearance;
    public final static int text_view_with_line_height_from_layout = R.layout.text_view_with_line_height_from_layout;
    public final static int text_view_with_line_height_from_style = R.layout.text_view_with_line_height_from_style;
    public final static int text_view_with_theme_line_height = R.layout.text_view_with_theme_line_height;
    public final static int text_view_without_line_height = R.layout.text_view_without_line_height;
    /**
     * The v_ group runs to the end of the table. A new v_ id must be placed before
     * vertical_recycler_fast_scroller_layout to keep the string order.
     */
    public final static int v_action_icon = R.layout.v_action_icon;
    public final static int v_bottom_sheet = R.layout.v_bottom_sheet;
    public final static int v_error = R.layout.v_error;
    public final static int v_fast_scroller = R.layout.v_fast_scroller;
    public final static int v_favorite_menu = R.layout.v_favorite_menu;
    public final static int v_loading = R.layout.v_loading;
    public final static int v_map = R.layout.v_map;
    public final static int v_placeholder = R.layout.v_placeholder;
    public final static int v_progress_button = R.layout.v_progress_button;
    public final static int v_progress_menu = R.layout.v_progress_menu;
    /**
     * vertical_ sorts after every v_ entry because the underscore character comes before the
     * letter e, which keeps this last field consistent with plain string order.
     */
    public final static int vertical_recycler_fast_scroller_layout = R.layout.vertical_recycler_fast_scroller_layout;
}
