/*
 * Maps each layout name to an int id through static final constants that Java inlines into callers
 * at compile time. The class has no state or behaviour, and callers pass these ints wherever a
 * layout id is wanted. Every field is a plain int, so passing a layout id to code that expects an
 * id from IntegerResources or MenuResources still compiles. Only the value range tells them apart:
 * every id here lies between 2131427330 and 2131427605.
 */
package com.allenex.syrefen.chats;

/**
 * class contains all layout android resources
 */
public final class LayoutResources {


    /**
     * Names run in strict alphabetical order, with an underscore sorting before letters (chat_view
     * before chats_item_view, v_progress_menu before vertical_recycler_fast_scroller_layout). The
     * ids rise strictly with the names, so no two fields share a value.
     */
    public static final int abc_action_bar_title_item = 2131427330;
    public static final int abc_action_bar_up_container = 2131427331;
    public static final int abc_action_menu_item_layout = 2131427332;
    public static final int abc_action_menu_layout = 2131427333;
    public static final int abc_action_mode_bar = 2131427334;
    public static final int abc_action_mode_close_item_material = 2131427335;
    public static final int abc_activity_chooser_view = 2131427336;
    public static final int abc_activity_chooser_view_list_item = 2131427337;
    public static final int abc_alert_dialog_button_bar_material = 2131427338;
    public static final int abc_alert_dialog_material = 2131427339;
    public static final int abc_alert_dialog_title_material = 2131427340;
    public static final int abc_cascading_menu_item_layout = 2131427341;
    public static final int abc_dialog_title_material = 2131427342;
    public static final int abc_expanded_menu_layout = 2131427343;
    public static final int abc_list_menu_item_checkbox = 2131427344;
    public static final int abc_list_menu_item_icon = 2131427345;
    public static final int abc_list_menu_item_layout = 2131427346;
    public static final int abc_list_menu_item_radio = 2131427347;
    public static final int abc_popup_menu_header_item_layout = 2131427348;
    public static final int abc_popup_menu_item_layout = 2131427349;
    public static final int abc_screen_content_include = 2131427350;
    public static final int abc_screen_simple = 2131427351;
    public static final int abc_screen_simple_overlay_action_mode = 2131427352;
    public static final int abc_screen_toolbar = 2131427353;
    public static final int abc_search_dropdown_item_icons_2line = 2131427354;
    public static final int abc_search_view = 2131427355;
    public static final int abc_select_dialog_material = 2131427356;
    public static final int abc_tooltip = 2131427357;
    /**
     * Neighbouring ids are not always one apart: attendee_item is 2131427368, eleven above
     * abc_tooltip's 2131427357, so a value cannot be worked out from the line above it.
     */
    public static final int attendee_item = 2131427368;
    /**
     * The seven chat_messages_ layouts take consecutive ids 2131427384 through 2131427390.
     * chat_view follows directly at 2131427391, then the two chats_ layouts at 2131427392 and
     * 2131427393.
     */
    public static final int chat_messages_date_item_view = 2131427384;
    public static final int chat_messages_incoming_item_view = 2131427385;
    public static final int chat_messages_invitation_view = 2131427386;
    public static final int chat_messages_outgoing_item_view = 2131427387;
    public static final int chat_messages_status_item_view = 2131427388;
    public static final int chat_messages_unread_item_view = 2131427389;
    public static final int chat_messages_view = 2131427390;
    public static final int chat_view = 2131427391;
    public static final int chats_item_view = 2131427392;
    public static final int chats_view = 2131427393;
    public static final int custom_dialog = 2131427400;
    /**
     * The fifteen design_ layouts run without a gap from 2131427401 to 2131427415, directly after
     * custom_dialog at 2131427400.
     */
    public static final int design_bottom_navigation_item = 2131427401;
    public static final int design_bottom_sheet_dialog = 2131427402;
    public static final int design_layout_snackbar = 2131427403;
    public static final int design_layout_snackbar_include = 2131427404;
    public static final int design_layout_tab_icon = 2131427405;
    public static final int design_layout_tab_text = 2131427406;
    public static final int design_menu_item_action_area = 2131427407;
    public static final int design_navigation_item = 2131427408;
    public static final int design_navigation_item_header = 2131427409;
    public static final int design_navigation_item_separator = 2131427410;
    public static final int design_navigation_item_subheader = 2131427411;
    public static final int design_navigation_menu = 2131427412;
    public static final int design_navigation_menu_item = 2131427413;
    public static final int design_text_input_end_icon = 2131427414;
    public static final int design_text_input_start_icon = 2131427415;
    /**
     * i_bottom_sheet at 2131427440 and info_view at 2131427458 are eighteen apart, though they sit
     * next to each other in this list.
     */
    public static final int i_bottom_sheet = 2131427440;
    public static final int info_view = 2131427458;
    /**
     * The mtrl_ layouts fill one unbroken run of twenty-eight ids, 2131427489 to 2131427516: alert
     * dialog layouts first, then calendar, snackbar and picker layouts in name order.
     */
    public static final int mtrl_alert_dialog = 2131427489;
    public static final int mtrl_alert_dialog_actions = 2131427490;
    public static final int mtrl_alert_dialog_title = 2131427491;
    public static final int mtrl_alert_select_dialog_item = 2131427492;
    public static final int mtrl_alert_select_dialog_multichoice = 2131427493;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131427494;
    public static final int mtrl_calendar_day = 2131427495;
    public static final int mtrl_calendar_day_of_week = 2131427496;
    public static final int mtrl_calendar_days_of_week = 2131427497;
    public static final int mtrl_calendar_horizontal = 2131427498;
    public static final int mtrl_calendar_month = 2131427499;
    public static final int mtrl_calendar_month_labeled = 2131427500;
    public static final int mtrl_calendar_month_navigation = 2131427501;
    public static final int mtrl_calendar_vertical = 2131427502;
    public static final int mtrl_calendar_viewpager = 2131427503;
    public static final int mtrl_calendar_year = 2131427504;
    public static final int mtrl_layout_snackbar = 2131427505;
    public static final int mtrl_layout_snackbar_include = 2131427506;
    public static final int mtrl_picker_actions = 2131427507;
    public static final int mtrl_picker_dialog = 2131427508;
    public static final int mtrl_picker_fullscreen = 2131427509;
    public static final int mtrl_picker_header_dialog = 2131427510;
    public static final int mtrl_picker_header_fullscreen = 2131427511;
    public static final int mtrl_picker_header_selection_text = 2131427512;
    public static final int mtrl_picker_header_title_text = 2131427513;
    public static final int mtrl_picker_header_toggle = 2131427514;
    public static final int mtrl_picker_text_input_date = 2131427515;
    public static final int mtrl_picker_text_input_date_range = 2131427516;
    /**
     * The fifteen notification_ layouts follow at once, from 2131427517 to 2131427531.
     */
    public static final int notification_action = 2131427517;
    public static final int notification_action_tombstone = 2131427518;
    public static final int notification_media_action = 2131427519;
    public static final int notification_media_cancel_action = 2131427520;
    public static final int notification_template_big_media = 2131427521;
    public static final int notification_template_big_media_custom = 2131427522;
    public static final int notification_template_big_media_narrow = 2131427523;
    public static final int notification_template_big_media_narrow_custom = 2131427524;
    public static final int notification_template_custom_big = 2131427525;
    public static final int notification_template_icon_group = 2131427526;
    public static final int notification_template_lines_media = 2131427527;
    public static final int notification_template_media = 2131427528;
    public static final int notification_template_media_custom = 2131427529;
    public static final int notification_template_part_chronometer = 2131427530;
    public static final int notification_template_part_time = 2131427531;
    /**
     * search_input_view jumps to 2131427543, twelve above notification_template_part_time.
     */
    public static final int search_input_view = 2131427543;
    public static final int section_indicator_with_title = 2131427544;
    public static final int select_dialog_item_material = 2131427545;
    public static final int select_dialog_multichoice_material = 2131427546;
    public static final int select_dialog_singlechoice_material = 2131427547;
    public static final int support_simple_spinner_dropdown_item = 2131427558;
    /**
     * The six test_ layouts and five text_view_ layouts share one consecutive run, 2131427559
     * through 2131427569.
     */
    public static final int test_action_chip = 2131427559;
    public static final int test_reflow_chipgroup = 2131427560;
    public static final int test_toolbar = 2131427561;
    public static final int test_toolbar_custom_background = 2131427562;
    public static final int test_toolbar_elevation = 2131427563;
    public static final int test_toolbar_surface = 2131427564;
    public static final int text_view_with_line_height_from_appearance = 2131427565;
    public static final int text_view_with_line_height_from_layout = 2131427566;
    public static final int text_view_with_line_height_from_style = 2131427567;
    public static final int text_view_with_theme_line_height = 2131427568;
    public static final int text_view_without_line_height = 2131427569;
    /**
     * Steps between the v_ ids vary: three from v_action_icon to v_bottom_sheet, two from
     * v_favorite_menu to v_loading, and fourteen from v_map to v_placeholder, so each value has to
     * be taken exactly as written.
     */
    public static final int v_action_icon = 2131427570;
    public static final int v_bottom_sheet = 2131427573;
    public static final int v_error = 2131427574;
    public static final int v_fast_scroller = 2131427575;
    public static final int v_favorite_menu = 2131427576;
    public static final int v_loading = 2131427578;
    public static final int v_map = 2131427579;
    public static final int v_placeholder = 2131427593;
    public static final int v_progress_button = 2131427594;
    public static final int v_progress_menu = 2131427595;
    /**
     * This is the largest id in the class, 2131427605, ten above v_progress_menu.
     */
    public static final int vertical_recycler_fast_scroller_layout = 2131427605;
}
