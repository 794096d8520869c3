/*
 * Maps drawable names for the attendees module to fixed int ids, held as public static final
 * fields with no methods, so callers read a field such as DrawableIds.icon_close_24 and pass the
 * int on. Most fields carry their literal inline and are compile-time constants, which javac
 * copies into every class that reads them. Fourteen fields are blank finals that the static block
 * at the end fills in. Callers read those from the class at run time, and the first such read
 * initializes DrawableIds.
 */
package com.allenex.syrefen.attendees;

/**
 * Resource class for the attendees feature module.
 */
public final class DrawableIds {
    /**
     * Within a run, values rise by one per entry in name order: this entry is 2131165190, the next
     * is 2131165191, and so on. Because each literal is a compile-time constant, a caller compiled
     * against it keeps the old number if the value here changes, until that caller is recompiled.
     * Reading it also never triggers class initialization.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public final static int abc_action_bar_item_background_material = 2131165191;
    public final static int abc_btn_borderless_material = 2131165192;
    public final static int abc_btn_check_material = 2131165193;
    public final static int abc_btn_check_material_anim = 2131165194;
    public final static int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public final static int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public final static int abc_btn_colored_material = 2131165197;
    public final static int abc_btn_default_mtrl_shape = 2131165198;
    public final static int abc_btn_radio_material = 2131165199;
    public final static int abc_btn_radio_material_anim = 2131165200;
    public final static int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public final static int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public final static int abc_cab_background_internal_bg = 2131165205;
    public final static int abc_cab_background_top_material = 2131165206;
    public final static int abc_cab_background_top_mtrl_alpha = 2131165207;
    public final static int abc_control_background_material = 2131165208;
    public final static int abc_dialog_material_background = 2131165209;
    public final static int abc_edit_text_material = 2131165210;
    public final static int abc_ic_ab_back_material = 2131165211;
    public final static int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public final static int abc_ic_clear_material = 2131165213;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public final static int abc_ic_go_search_api_material = 2131165215;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public final static int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public final static int abc_ic_menu_overflow_material = 2131165218;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public final static int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public final static int abc_ic_search_api_material = 2131165222;
    public final static int abc_ic_star_black_16dp = 2131165223;
    public final static int abc_ic_star_black_36dp = 2131165224;
    public final static int abc_ic_star_black_48dp = 2131165225;
    public final static int abc_ic_star_half_black_16dp = 2131165226;
    public final static int abc_ic_star_half_black_36dp = 2131165227;
    public final static int abc_ic_star_half_black_48dp = 2131165228;
    public final static int abc_ic_voice_search_api_material = 2131165229;
    public final static int abc_item_background_holo_dark = 2131165230;
    public final static int abc_item_background_holo_light = 2131165231;
    public final static int abc_list_divider_material = 2131165232;
    public final static int abc_list_divider_mtrl_alpha = 2131165233;
    public final static int abc_list_focused_holo = 2131165234;
    public final static int abc_list_longpressed_holo = 2131165235;
    public final static int abc_list_pressed_holo_dark = 2131165236;
    public final static int abc_list_pressed_holo_light = 2131165237;
    public final static int abc_list_selector_background_transition_holo_dark = 2131165238;
    public final static int abc_list_selector_background_transition_holo_light = 2131165239;
    public final static int abc_list_selector_disabled_holo_dark = 2131165240;
    public final static int abc_list_selector_disabled_holo_light = 2131165241;
    public final static int abc_list_selector_holo_dark = 2131165242;
    public final static int abc_list_selector_holo_light = 2131165243;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public final static int abc_popup_background_mtrl_mult = 2131165245;
    public final static int abc_ratingbar_indicator_material = 2131165246;
    public final static int abc_ratingbar_material = 2131165247;
    public final static int abc_ratingbar_small_material = 2131165248;
    public final static int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public final static int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public final static int abc_scrubber_track_mtrl_alpha = 2131165253;
    public final static int abc_seekbar_thumb_material = 2131165254;
    public final static int abc_seekbar_tick_mark_material = 2131165255;
    public final static int abc_seekbar_track_material = 2131165256;
    public final static int abc_spinner_mtrl_am_alpha = 2131165257;
    public final static int abc_spinner_textfield_background_material = 2131165258;
    public final static int abc_switch_thumb_material = 2131165259;
    public final static int abc_switch_track_mtrl_alpha = 2131165260;
    public final static int abc_tab_indicator_material = 2131165261;
    public final static int abc_tab_indicator_mtrl_alpha = 2131165262;
    public final static int abc_text_cursor_material = 2131165263;
    public final static int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public final static int abc_text_select_handle_left_mtrl_light = 2131165265;
    public final static int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public final static int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public final static int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public final static int abc_text_select_handle_right_mtrl_light = 2131165269;
    public final static int abc_textfield_activated_mtrl_alpha = 2131165270;
    public final static int abc_textfield_default_mtrl_alpha = 2131165271;
    public final static int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public final static int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public final static int abc_textfield_search_material = 2131165274;
    /**
     * The run pauses after this entry, jumping from 2131165275 to 2131165279 on the next line. Ids
     * are therefore not dense, and a value cannot be derived from a field's position in the class.
     */
    public final static int abc_vector_test = 2131165275;
    /**
     * This group's values run 2131165279 to 2131165283 inline, then continue through the two blank
     * finals below at 2131165284 and 2131165285. Sorting every field by value would still
     * interleave them with their inline neighbours.
     */
    public final static int attendee_auth_indicator = 2131165279;
    public final static int attendee_details_background = 2131165280;
    public final static int attendee_details_photo_background = 2131165281;
    public final static int attendee_item_auth_indicator = 2131165282;
    public final static int attendee_session_item_location_background = 2131165283;
    /**
     * This is a blank final with no initializer. Java requires the static block to assign it
     * exactly once, or the class does not compile. Its value, 2131165284, sits between the
     * previous field's 2131165283 and attendees_placeholder's 2131165285.
     */
    public final static int attendee_square_100;
    /**
     * This is a blank final like the one above, assigned 2131165285 in the static block. It is not
     * a constant expression, so it cannot appear as a case label in a switch. A switch over
     * drawable ids that needs it has to use if/else instead.
     */
    public final static int attendees_placeholder;
    /**
     * After the blank pair above, inline values resume at 2131165286. Ids in this file are unique
     * only as far as the literals and the static block keep them so. Nothing in the code checks
     * for a repeated value.
     */
    public final static int avd_hide_password = 2131165286;
    public final static int avd_show_password = 2131165287;
    public final static int background_rounded_10 = 2131165288;
    public final static int background_rounded_10_selectable = 2131165289;
    public final static int background_rounded_14 = 2131165290;
    public final static int background_rounded_16 = 2131165291;
    public final static int background_rounded_2 = 2131165292;
    public final static int background_rounded_2_selectable = 2131165293;
    public final static int background_rounded_4_blue_grey_12 = 2131165294;
    public final static int background_rounded_5 = 2131165295;
    public final static int background_rounded_6 = 2131165296;
    public final static int background_rounded_6_selectable = 2131165297;
    public final static int background_rounded_8 = 2131165298;
    public final static int background_rounded_8_selectable = 2131165299;
    public final static int background_rounded_bottom_3 = 2131165300;
    public final static int background_rounded_bottom_8 = 2131165301;
    public final static int background_rounded_top_8 = 2131165302;
    public final static int badge_background = 2131165303;
    public final static int badge_small_background = 2131165304;
    /**
     * The sequence skips from 2131165304 to 2131165307 here. A lookup table keyed by these ids
     * should use a map rather than an array indexed by an offset from the first value.
     */
    public final static int bottom_shadow_white = 2131165307;
    public final static int btn_checkbox_checked_mtrl = 2131165308;
    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165309;
    public final static int btn_checkbox_unchecked_mtrl = 2131165310;
    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165311;
    public final static int btn_radio_off_mtrl = 2131165312;
    public final static int btn_radio_off_to_on_mtrl_animation = 2131165313;
    public final static int btn_radio_on_mtrl = 2131165314;
    public final static int btn_radio_on_to_off_mtrl_animation = 2131165315;
    public final static int button_background_borderless = 2131165316;
    public final static int button_background_neutral = 2131165317;
    public final static int button_background_positive = 2131165318;
    public final static int chip_background = 2131165322;
    public final static int circle = 2131165323;
    public final static int circle_background = 2131165324;
    public final static int circle_shape = 2131165325;
    /**
     * This block of consecutive entries runs 2131165338 to 2131165356 with no gaps. It starts
     * after a jump from 2131165325 on circle_shape.
     */
    public final static int common_full_open_on_phone = 2131165338;
    public final static int common_google_signin_btn_icon_dark = 2131165339;
    public final static int common_google_signin_btn_icon_dark_focused = 2131165340;
    public final static int common_google_signin_btn_icon_dark_normal = 2131165341;
    public final static int common_google_signin_btn_icon_dark_normal_background = 2131165342;
    public final static int common_google_signin_btn_icon_disabled = 2131165343;
    public final static int common_google_signin_btn_icon_light = 2131165344;
    public final static int common_google_signin_btn_icon_light_focused = 2131165345;
    public final static int common_google_signin_btn_icon_light_normal = 2131165346;
    public final static int common_google_signin_btn_icon_light_normal_background = 2131165347;
    public final static int common_google_signin_btn_text_dark = 2131165348;
    public final static int common_google_signin_btn_text_dark_focused = 2131165349;
    public final static int common_google_signin_btn_text_dark_normal = 2131165350;
    public final static int common_google_signin_btn_text_dark_normal_background = 2131165351;
    public final static int common_google_signin_btn_text_disabled = 2131165352;
    public final static int common_google_signin_btn_text_light = 2131165353;
    public final static int common_google_signin_btn_text_light_focused = 2131165354;
    public final static int common_google_signin_btn_text_light_normal = 2131165355;
    public final static int common_google_signin_btn_text_light_normal_background = 2131165356;
    public final static int common_shadow = 2131165357;
    public final static int content_background_rounded = 2131165358;
    public final static int content_scrollbar = 2131165359;
    public final static int day_digit_background = 2131165360;
    public final static int day_text_inverted = 2131165361;
    public final static int design_bottom_navigation_item_background = 2131165362;
    public final static int design_fab_background = 2131165363;
    public final static int design_ic_visibility = 2131165364;
    public final static int design_ic_visibility_off = 2131165365;
    public final static int design_password_eye = 2131165366;
    public final static int design_snackbar_background = 2131165367;
    public final static int edit_text_cursor = 2131165371;
    public final static int fast_scroller_handle = 2131165377;
    public final static int fast_scroller_handle_rounded = 2131165378;
    public final static int favorite_placeholder = 2131165379;
    /**
     * Values jump by five after this pair, from 2131165381 to 2131165386 on the next line. The gap
     * means nothing in code that reads these fields.
     */
    public final static int googleg_disabled_color_18 = 2131165380;
    public final static int googleg_standard_color_18 = 2131165381;
    public final static int ic_calendar_black_24dp = 2131165386;
    public final static int ic_clear_black_24dp = 2131165387;
    public final static int ic_edit_black_24dp = 2131165389;
    public final static int ic_keyboard_arrow_left_black_24dp = 2131165390;
    public final static int ic_keyboard_arrow_right_black_24dp = 2131165391;
    public final static int ic_menu_arrow_down_black_24dp = 2131165392;
    public final static int ic_menu_arrow_up_black_24dp = 2131165393;
    public final static int ic_mtrl_checked_circle = 2131165394;
    public final static int ic_mtrl_chip_checked_black = 2131165395;
    public final static int ic_mtrl_chip_checked_circle = 2131165396;
    public final static int ic_mtrl_chip_close_circle = 2131165397;
    public final static int icon_account_16 = 2131165398;
    public final static int icon_account_32 = 2131165399;
    public final static int icon_airplane_16 = 2131165401;
    public final static int icon_airplane_32 = 2131165402;
    public final static int icon_attachment_16 = 2131165406;
    /**
     * This is a blank final set to 2131165407 in the static block. It fills the slot between
     * icon_attendee_16's neighbour at 2131165406 and icon_attendee_56 at 2131165408. Its first
     * read, from anywhere, runs DrawableIds' static initializer before returning the value.
     */
    public final static int icon_attendee_32;
    public final static int icon_attendee_56 = 2131165408;
    public final static int icon_back_24 = 2131165409;
    public final static int icon_balloon_16 = 2131165410;
    public final static int icon_balloon_32 = 2131165411;
    public final static int icon_beer_16 = 2131165412;
    public final static int icon_beer_32 = 2131165413;
    public final static int icon_bell_16 = 2131165414;
    public final static int icon_bell_32 = 2131165415;
    public final static int icon_block_16 = 2131165416;
    public final static int icon_block_32 = 2131165417;
    public final static int icon_bonfire_16 = 2131165420;
    public final static int icon_bonfire_32 = 2131165421;
    public final static int icon_bookmark_16 = 2131165422;
    public final static int icon_bookmark_32 = 2131165423;
    public final static int icon_burger_16 = 2131165424;
    public final static int icon_burger_32 = 2131165425;
    public final static int icon_bus_16 = 2131165426;
    public final static int icon_bus_32 = 2131165427;
    public final static int icon_cake_16 = 2131165428;
    public final static int icon_cake_32 = 2131165429;
    public final static int icon_calendar_16 = 2131165430;
    public final static int icon_calendar_32 = 2131165431;
    public final static int icon_cam_16 = 2131165432;
    public final static int icon_cam_32 = 2131165433;
    public final static int icon_camera_16 = 2131165434;
    public final static int icon_camera_32 = 2131165435;
    public final static int icon_cap_16 = 2131165436;
    public final static int icon_cap_32 = 2131165437;
    public final static int icon_case_16 = 2131165438;
    public final static int icon_case_32 = 2131165439;
    public final static int icon_cd_16 = 2131165440;
    public final static int icon_cd_32 = 2131165441;
    public final static int icon_chair_16 = 2131165442;
    public final static int icon_chair_32 = 2131165443;
    public final static int icon_chat_16 = 2131165444;
    /**
     * This is a blank final assigned 2131165445, between icon_chat_16 at 2131165444 and
     * icon_chat_32 at 2131165446. The 16 and 32 sizes are inline constants, so only this one is
     * read through the class at run time.
     */
    public final static int icon_chat_24;
    public final static int icon_chat_32 = 2131165446;
    public final static int icon_check_24 = 2131165448;
    public final static int icon_check_bold_24 = 2131165449;
    public final static int icon_check_outlined_16 = 2131165452;
    public final static int icon_check_outlined_24 = 2131165453;
    public final static int icon_chevron_16 = 2131165454;
    public final static int icon_clock_16 = 2131165455;
    public final static int icon_clock_32 = 2131165457;
    public final static int icon_close_24 = 2131165458;
    public final static int icon_coffee_16 = 2131165459;
    public final static int icon_coffee_32 = 2131165460;
    public final static int icon_compas_16 = 2131165461;
    public final static int icon_compas_32 = 2131165462;
    public final static int icon_copy_16 = 2131165463;
    public final static int icon_copy_32 = 2131165464;
    /**
     * Entries here are ordered by name, not by value meaning. icon_country_default lands at
     * 2131165520, between icon_country_de and icon_country_dj, rather than at either end of the
     * run. Choosing one of these from a code string at run time needs reflection or a separate
     * map, since Java offers no by-name field access otherwise.
     */
    public final static int icon_country_ad = 2131165465;
    public final static int icon_country_ae = 2131165466;
    public final static int icon_country_af = 2131165467;
    public final static int icon_country_ag = 2131165468;
    public final static int icon_country_ai = 2131165469;
    public final static int icon_country_al = 2131165470;
    public final static int icon_country_am = 2131165471;
    public final static int icon_country_an = 2131165472;
    public final static int icon_country_ao = 2131165473;
    public final static int icon_country_ar = 2131165474;
    public final static int icon_country_at = 2131165475;
    public final static int icon_country_au = 2131165476;
    public final static int icon_country_aw = 2131165477;
    public final static int icon_country_ax = 2131165478;
    public final static int icon_country_az = 2131165479;
    public final static int icon_country_ba = 2131165480;
    public final static int icon_country_bb = 2131165481;
    public final static int icon_country_bd = 2131165482;
    public final static int icon_country_be = 2131165483;
    public final static int icon_country_bf = 2131165484;
    public final static int icon_country_bg = 2131165485;
    public final static int icon_country_bh = 2131165486;
    public final static int icon_country_bi = 2131165487;
    public final static int icon_country_bj = 2131165488;
    public final static int icon_country_bm = 2131165489;
    public final static int icon_country_bn = 2131165490;
    public final static int icon_country_bo = 2131165491;
    public final static int icon_country_br = 2131165492;
    public final static int icon_country_bs = 2131165493;
    public final static int icon_country_bt = 2131165494;
    public final static int icon_country_bw = 2131165495;
    public final static int icon_country_by = 2131165496;
    public final static int icon_country_bz = 2131165497;
    public final static int icon_country_ca = 2131165498;
    public final static int icon_country_caf = 2131165499;
    public final static int icon_country_cas = 2131165500;
    public final static int icon_country_cd = 2131165501;
    public final static int icon_country_ceu = 2131165502;
    public final static int icon_country_cf = 2131165503;
    public final static int icon_country_cg = 2131165504;
    public final static int icon_country_ch = 2131165505;
    public final static int icon_country_ci = 2131165506;
    public final static int icon_country_cl = 2131165507;
    public final static int icon_country_cm = 2131165508;
    public final static int icon_country_cn = 2131165509;
    public final static int icon_country_cna = 2131165510;
    public final static int icon_country_co = 2131165511;
    public final static int icon_country_coc = 2131165512;
    public final static int icon_country_cr = 2131165513;
    public final static int icon_country_csa = 2131165514;
    public final static int icon_country_cu = 2131165515;
    public final static int icon_country_cv = 2131165516;
    public final static int icon_country_cy = 2131165517;
    public final static int icon_country_cz = 2131165518;
    public final static int icon_country_de = 2131165519;
    /**
     * This fallback entry has an ordinary inline constant like its neighbours. Nothing in this
     * class links it to the other entries of the run.
     */
    public final static int icon_country_default = 2131165520;
    public final static int icon_country_dj = 2131165521;
    public final static int icon_country_dk = 2131165522;
    public final static int icon_country_dm = 2131165523;
    public final static int icon_country_do = 2131165524;
    public final static int icon_country_dz = 2131165525;
    public final static int icon_country_ec = 2131165526;
    public final static int icon_country_ee = 2131165527;
    public final static int icon_country_eg = 2131165528;
    public final static int icon_country_er = 2131165529;
    public final static int icon_country_es = 2131165530;
    public final static int icon_country_et = 2131165531;
    public final static int icon_country_eu = 2131165532;
    public final static int icon_country_fi = 2131165533;
    public final static int icon_country_fj = 2131165534;
    public final static int icon_country_fk = 2131165535;
    public final static int icon_country_fm = 2131165536;
    public final static int icon_country_fr = 2131165537;
    public final static int icon_country_ga = 2131165538;
    public final static int icon_country_gb = 2131165539;
    public final static int icon_country_gd = 2131165540;
    public final static int icon_country_ge = 2131165541;
    public final static int icon_country_gg = 2131165542;
    public final static int icon_country_gh = 2131165543;
    public final static int icon_country_gi = 2131165544;
    public final static int icon_country_gm = 2131165545;
    public final static int icon_country_gn = 2131165546;
    public final static int icon_country_gq = 2131165547;
    public final static int icon_country_gr = 2131165548;
    public final static int icon_country_gt = 2131165549;
    public final static int icon_country_gw = 2131165550;
    public final static int icon_country_gy = 2131165551;
    public final static int icon_country_hk = 2131165552;
    public final static int icon_country_hn = 2131165553;
    public final static int icon_country_hr = 2131165554;
    public final static int icon_country_ht = 2131165555;
    public final static int icon_country_hu = 2131165556;
    public final static int icon_country_id = 2131165557;
    public final static int icon_country_ie = 2131165558;
    public final static int icon_country_il = 2131165559;
    public final static int icon_country_im = 2131165560;
    public final static int icon_country_in = 2131165561;
    public final static int icon_country_iq = 2131165562;
    public final static int icon_country_ir = 2131165563;
    public final static int icon_country_is = 2131165564;
    public final static int icon_country_it = 2131165565;
    public final static int icon_country_je = 2131165566;
    public final static int icon_country_jm = 2131165567;
    public final static int icon_country_jo = 2131165568;
    public final static int icon_country_jp = 2131165569;
    public final static int icon_country_ke = 2131165570;
    public final static int icon_country_kg = 2131165571;
    public final static int icon_country_kh = 2131165572;
    public final static int icon_country_km = 2131165573;
    public final static int icon_country_kn = 2131165574;
    public final static int icon_country_kp = 2131165575;
    public final static int icon_country_kr = 2131165576;
    public final static int icon_country_kw = 2131165577;
    public final static int icon_country_ky = 2131165578;
    public final static int icon_country_kz = 2131165579;
    public final static int icon_country_la = 2131165580;
    public final static int icon_country_lb = 2131165581;
    public final static int icon_country_lc = 2131165582;
    public final static int icon_country_li = 2131165583;
    public final static int icon_country_lk = 2131165584;
    public final static int icon_country_lr = 2131165585;
    public final static int icon_country_ls = 2131165586;
    public final static int icon_country_lt = 2131165587;
    public final static int icon_country_lu = 2131165588;
    public final static int icon_country_lv = 2131165589;
    public final static int icon_country_ly = 2131165590;
    public final static int icon_country_ma = 2131165591;
    public final static int icon_country_mc = 2131165592;
    public final static int icon_country_md = 2131165593;
    public final static int icon_country_me = 2131165594;
    public final static int icon_country_mg = 2131165595;
    public final static int icon_country_mk = 2131165596;
    public final static int icon_country_ml = 2131165597;
    public final static int icon_country_mm = 2131165598;
    public final static int icon_country_mn = 2131165599;
    public final static int icon_country_mo = 2131165600;
    public final static int icon_country_mr = 2131165601;
    public final static int icon_country_ms = 2131165602;
    public final static int icon_country_mt = 2131165603;
    public final static int icon_country_mu = 2131165604;
    public final static int icon_country_mv = 2131165605;
    public final static int icon_country_mw = 2131165606;
    public final static int icon_country_mx = 2131165607;
    public final static int icon_country_my = 2131165608;
    public final static int icon_country_mz = 2131165609;
    public final static int icon_country_na = 2131165610;
    public final static int icon_country_ne = 2131165611;
    public final static int icon_country_ng = 2131165612;
    public final static int icon_country_ni = 2131165613;
    public final static int icon_country_nl = 2131165614;
    public final static int icon_country_no = 2131165615;
    public final static int icon_country_np = 2131165616;
    public final static int icon_country_nz = 2131165617;
    public final static int icon_country_om = 2131165618;
    public final static int icon_country_pa = 2131165619;
    public final static int icon_country_pe = 2131165620;
    public final static int icon_country_pf = 2131165621;
    public final static int icon_country_pg = 2131165622;
    public final static int icon_country_ph = 2131165623;
    public final static int icon_country_pk = 2131165624;
    public final static int icon_country_pl = 2131165625;
    public final static int icon_country_pr = 2131165626;
    public final static int icon_country_pt = 2131165627;
    public final static int icon_country_pw = 2131165628;
    public final static int icon_country_py = 2131165629;
    public final static int icon_country_qa = 2131165630;
    public final static int icon_country_ro = 2131165631;
    public final static int icon_country_rs = 2131165632;
    public final static int icon_country_ru = 2131165633;
    public final static int icon_country_rw = 2131165634;
    public final static int icon_country_sa = 2131165635;
    public final static int icon_country_sb = 2131165636;
    public final static int icon_country_sc = 2131165637;
    public final static int icon_country_sd = 2131165638;
    public final static int icon_country_se = 2131165639;
    public final static int icon_country_sg = 2131165640;
    public final static int icon_country_sh = 2131165641;
    public final static int icon_country_si = 2131165642;
    public final static int icon_country_sk = 2131165643;
    public final static int icon_country_sl = 2131165644;
    public final static int icon_country_sm = 2131165645;
    public final static int icon_country_sn = 2131165646;
    public final static int icon_country_so = 2131165647;
    public final static int icon_country_sr = 2131165648;
    public final static int icon_country_st = 2131165649;
    public final static int icon_country_sv = 2131165650;
    public final static int icon_country_sy = 2131165651;
    public final static int icon_country_sz = 2131165652;
    public final static int icon_country_tc = 2131165653;
    public final static int icon_country_td = 2131165654;
    public final static int icon_country_tg = 2131165655;
    public final static int icon_country_th = 2131165656;
    public final static int icon_country_tj = 2131165657;
    public final static int icon_country_tl = 2131165658;
    public final static int icon_country_tm = 2131165659;
    public final static int icon_country_tn = 2131165660;
    public final static int icon_country_to = 2131165661;
    public final static int icon_country_tr = 2131165662;
    public final static int icon_country_tt = 2131165663;
    public final static int icon_country_tw = 2131165664;
    public final static int icon_country_tz = 2131165665;
    public final static int icon_country_ua = 2131165666;
    public final static int icon_country_ug = 2131165667;
    public final static int icon_country_us = 2131165668;
    public final static int icon_country_uy = 2131165669;
    public final static int icon_country_uz = 2131165670;
    public final static int icon_country_vc = 2131165671;
    public final static int icon_country_ve = 2131165672;
    public final static int icon_country_vg = 2131165673;
    public final static int icon_country_vn = 2131165674;
    public final static int icon_country_vu = 2131165675;
    public final static int icon_country_ws = 2131165676;
    public final static int icon_country_ye = 2131165677;
    public final static int icon_country_za = 2131165678;
    public final static int icon_country_zm = 2131165679;
    public final static int icon_country_zw = 2131165680;
    public final static int icon_coverflow_16 = 2131165681;
    public final static int icon_coverflow_32 = 2131165682;
    public final static int icon_cup_16 = 2131165683;
    public final static int icon_cup_32 = 2131165684;
    public final static int icon_cycle_16 = 2131165685;
    public final static int icon_cycle_32 = 2131165686;
    public final static int icon_delete_16 = 2131165687;
    public final static int icon_delete_24 = 2131165688;
    public final static int icon_diamond_16 = 2131165689;
    public final static int icon_diamond_32 = 2131165690;
    public final static int icon_dna_16 = 2131165691;
    public final static int icon_dna_32 = 2131165692;
    public final static int icon_download_24 = 2131165694;
    public final static int icon_earth_16 = 2131165695;
    public final static int icon_earth_32 = 2131165696;
    public final static int icon_email_16 = 2131165698;
    /**
     * This is a blank final set to 2131165699 in the static block, between icon_email_16 at
     * 2131165698 and icon_email_32 at 2131165700. Unlike those two, it cannot be used in
     * annotation values or switch labels, which both require constant expressions.
     */
    public final static int icon_email_24;
    public final static int icon_email_32 = 2131165700;
    public final static int icon_error_24 = 2131165701;
    public final static int icon_exit_24 = 2131165702;
    public final static int icon_exit_32 = 2131165703;
    public final static int icon_facebook_16 = 2131165704;
    public final static int icon_facebook_32 = 2131165705;
    /**
     * This is a blank final assigned 2131165706, directly after icon_facebook_32 at 2131165705.
     * Changing it here takes effect for callers without recompiling them, because they load the
     * field instead of holding a copy of the literal.
     */
    public final static int icon_facebook_filled_16;
    public final static int icon_favorite_16 = 2131165707;
    public final static int icon_favorite_24 = 2131165708;
    public final static int icon_field_16 = 2131165709;
    public final static int icon_field_32 = 2131165710;
    public final static int icon_flag_16 = 2131165711;
    public final static int icon_flag_32 = 2131165712;
    public final static int icon_folder_16 = 2131165713;
    public final static int icon_folder_32 = 2131165714;
    public final static int icon_gallery_16 = 2131165715;
    public final static int icon_gallery_32 = 2131165716;
    public final static int icon_gamepad_16 = 2131165717;
    public final static int icon_gamepad_32 = 2131165718;
    public final static int icon_gear_16 = 2131165719;
    public final static int icon_gear_32 = 2131165720;
    public final static int icon_gift_16 = 2131165721;
    public final static int icon_gift_32 = 2131165722;
    public final static int icon_glasses_16 = 2131165723;
    public final static int icon_glasses_32 = 2131165724;
    public final static int icon_globe_16 = 2131165725;
    public final static int icon_globe_32 = 2131165726;
    public final static int icon_hand_16 = 2131165727;
    public final static int icon_hand_32 = 2131165728;
    public final static int icon_hanger_16 = 2131165729;
    public final static int icon_hanger_32 = 2131165730;
    public final static int icon_heart_16 = 2131165731;
    public final static int icon_heart_32 = 2131165732;
    public final static int icon_help_16 = 2131165733;
    public final static int icon_help_32 = 2131165734;
    public final static int icon_home_16 = 2131165735;
    public final static int icon_home_32 = 2131165736;
    public final static int icon_imac_16 = 2131165737;
    public final static int icon_imac_32 = 2131165738;
    public final static int icon_info_16 = 2131165739;
    public final static int icon_info_24 = 2131165740;
    public final static int icon_info_32 = 2131165741;
    public final static int icon_instagram_16 = 2131165742;
    public final static int icon_instagram_32 = 2131165743;
    /**
     * This is a blank final assigned 2131165744. Inline numbering then jumps from there to
     * icon_lifebuoy_16 at 2131165747 on the next line.
     */
    public final static int icon_instagram_filled_16;
    public final static int icon_lifebuoy_16 = 2131165747;
    public final static int icon_lifebuoy_32 = 2131165748;
    public final static int icon_light_16 = 2131165749;
    public final static int icon_light_32 = 2131165750;
    public final static int icon_lightning_16 = 2131165751;
    public final static int icon_lightning_32 = 2131165752;
    public final static int icon_link_24 = 2131165754;
    public final static int icon_linkedin_16 = 2131165755;
    public final static int icon_linkedin_32 = 2131165756;
    /**
     * This is a blank final assigned 2131165757. The next inline entry, icon_list_24, is
     * 2131165759, so the value after this one is not 2131165758.
     */
    public final static int icon_linkedin_filled_16;
    public final static int icon_list_24 = 2131165759;
    public final static int icon_lock_12 = 2131165761;
    public final static int icon_lock_16 = 2131165762;
    public final static int icon_lock_32 = 2131165763;
    public final static int icon_lunch_16 = 2131165764;
    public final static int icon_lunch_32 = 2131165765;
    public final static int icon_mail_16 = 2131165766;
    public final static int icon_mail_32 = 2131165767;
    public final static int icon_map_16 = 2131165769;
    public final static int icon_map_32 = 2131165770;
    public final static int icon_medal_16 = 2131165771;
    public final static int icon_medal_32 = 2131165772;
    public final static int icon_meeting_16 = 2131165774;
    /**
     * This is a blank final assigned 2131165775, between icon_meeting_16 at 2131165774 and
     * icon_meeting_32 at 2131165776.
     */
    public final static int icon_meeting_24;
    public final static int icon_meeting_32 = 2131165776;
    public final static int icon_megaphone_16 = 2131165777;
    public final static int icon_megaphone_32 = 2131165778;
    public final static int icon_menu_24 = 2131165779;
    public final static int icon_message_16 = 2131165780;
    public final static int icon_message_32 = 2131165781;
    public final static int icon_mic_16 = 2131165782;
    public final static int icon_mic_32 = 2131165783;
    public final static int icon_mic_new_16 = 2131165784;
    public final static int icon_mic_new_32 = 2131165785;
    public final static int icon_money_16 = 2131165786;
    public final static int icon_money_32 = 2131165787;
    public final static int icon_more_options_24 = 2131165788;
    public final static int icon_news_16 = 2131165789;
    public final static int icon_news_32 = 2131165790;
    public final static int icon_note_16 = 2131165792;
    public final static int icon_note_32 = 2131165793;
    public final static int icon_paragraph_16 = 2131165794;
    public final static int icon_pencil_16 = 2131165796;
    public final static int icon_pencil_32 = 2131165797;
    public final static int icon_phone_16 = 2131165798;
    /**
     * This is a blank final assigned 2131165799, between icon_phone_16 at 2131165798 and
     * icon_phone_32 at 2131165800.
     */
    public final static int icon_phone_24;
    public final static int icon_phone_32 = 2131165800;
    public final static int icon_photo_16 = 2131165801;
    public final static int icon_photo_32 = 2131165802;
    public final static int icon_picture_16 = 2131165803;
    public final static int icon_picture_32 = 2131165804;
    public final static int icon_pin_16 = 2131165805;
    public final static int icon_pin_32 = 2131165807;
    public final static int icon_plus_24 = 2131165808;
    public final static int icon_price_16 = 2131165809;
    public final static int icon_price_32 = 2131165810;
    public final static int icon_profile_16 = 2131165811;
    /**
     * This is a blank final assigned 2131165812, between icon_profile_16 at 2131165811 and
     * icon_profile_32 at 2131165813.
     */
    public final static int icon_profile_24;
    public final static int icon_profile_32 = 2131165813;
    public final static int icon_question_16 = 2131165814;
    public final static int icon_question_24 = 2131165815;
    public final static int icon_question_32 = 2131165816;
    public final static int icon_reload_24 = 2131165818;
    public final static int icon_reload_48 = 2131165819;
    public final static int icon_search_24 = 2131165821;
    public final static int icon_search_96 = 2131165822;
    public final static int icon_send_24 = 2131165823;
    public final static int icon_share_16 = 2131165825;
    public final static int icon_share_32 = 2131165826;
    public final static int icon_shopping_bag_16 = 2131165827;
    public final static int icon_shopping_bag_32 = 2131165828;
    public final static int icon_shopping_cart_16 = 2131165829;
    public final static int icon_shopping_cart_32 = 2131165830;
    public final static int icon_soup_16 = 2131165831;
    public final static int icon_soup_32 = 2131165832;
    /**
     * This is a blank final assigned 2131165833. The neighbours are icon_soup_32 at 2131165832 and
     * icon_star_16 at 2131165835.
     */
    public final static int icon_speaker_16;
    public final static int icon_star_16 = 2131165835;
    public final static int icon_star_32 = 2131165836;
    public final static int icon_student_16 = 2131165837;
    public final static int icon_student_32 = 2131165838;
    public final static int icon_tags_11 = 2131165839;
    public final static int icon_tags_24 = 2131165840;
    public final static int icon_target_16 = 2131165841;
    public final static int icon_target_32 = 2131165842;
    public final static int icon_ticket_16 = 2131165843;
    public final static int icon_ticket_32 = 2131165844;
    public final static int icon_tie_16 = 2131165845;
    public final static int icon_tie_32 = 2131165846;
    public final static int icon_time_16 = 2131165847;
    public final static int icon_time_24 = 2131165848;
    public final static int icon_todo_16 = 2131165849;
    public final static int icon_todo_32 = 2131165850;
    public final static int icon_train_16 = 2131165851;
    public final static int icon_train_32 = 2131165852;
    public final static int icon_twitter_16 = 2131165855;
    public final static int icon_twitter_32 = 2131165856;
    /**
     * This is a blank final assigned 2131165857, between icon_twitter_32 at 2131165856 and
     * icon_user_16 at 2131165858.
     */
    public final static int icon_twitter_filled_16;
    public final static int icon_user_16 = 2131165858;
    public final static int icon_user_32 = 2131165859;
    public final static int icon_vine_16 = 2131165860;
    public final static int icon_vine_32 = 2131165861;
    public final static int icon_vk_16 = 2131165862;
    public final static int icon_vk_32 = 2131165863;
    /**
     * This is the last blank final in declaration order, assigned 2131165864 between icon_vk_32 at
     * 2131165863 and icon_volleyball_16 at 2131165865. Adding another blank final means adding its
     * assignment to the static block too.
     */
    public final static int icon_vk_filled_16;
    public final static int icon_volleyball_16 = 2131165865;
    public final static int icon_volleyball_32 = 2131165866;
    public final static int icon_whistle_16 = 2131165867;
    public final static int icon_whistle_32 = 2131165868;
    public final static int icon_work_16 = 2131165869;
    public final static int icon_work_32 = 2131165870;
    public final static int icon_yacht_16 = 2131165871;
    public final static int icon_yacht_32 = 2131165872;
    public final static int menu_logo_dark = 2131165878;
    public final static int menu_logo_light = 2131165879;
    public final static int message_incoming = 2131165880;
    public final static int message_outgoing = 2131165881;
    public final static int mtrl_dialog_background = 2131165882;
    public final static int mtrl_dropdown_arrow = 2131165883;
    public final static int mtrl_ic_arrow_drop_down = 2131165884;
    public final static int mtrl_ic_arrow_drop_up = 2131165885;
    public final static int mtrl_ic_cancel = 2131165886;
    public final static int mtrl_ic_error = 2131165887;
    public final static int mtrl_popupmenu_background = 2131165888;
    public final static int mtrl_popupmenu_background_dark = 2131165889;
    public final static int mtrl_tabs_default_indicator = 2131165890;
    public final static int navigation_empty_icon = 2131165891;
    public final static int notification_action_background = 2131165894;
    public final static int notification_bg = 2131165895;
    public final static int notification_bg_low = 2131165896;
    public final static int notification_bg_low_normal = 2131165897;
    public final static int notification_bg_low_pressed = 2131165898;
    public final static int notification_bg_normal = 2131165899;
    public final static int notification_bg_normal_pressed = 2131165900;
    public final static int notification_icon_background = 2131165901;
    public final static int notification_template_icon_bg = 2131165902;
    public final static int notification_template_icon_low_bg = 2131165903;
    public final static int notification_tile_bg = 2131165904;
    public final static int notify_panel_notification_icon_bg = 2131165905;
    /**
     * Values skip from 2131165907 on the next line to 2131165912 on progress. As elsewhere, the
     * gap carries no meaning for code that uses these fields.
     */
    public final static int placeholder_no_connection = 2131165906;
    public final static int placeholder_server_error = 2131165907;
    public final static int progress = 2131165912;
    public final static int progress_horizontal = 2131165913;
    public final static int section_indicator_background_default_rounded = 2131165915;
    public final static int selector_background = 2131165916;
    public final static int session_item_background = 2131165917;
    public final static int session_item_transparent_background = 2131165918;
    public final static int shadow_dark = 2131165919;
    public final static int shadow_light = 2131165920;
    public final static int shadow_top = 2131165921;
    public final static int test_custom_background = 2131165927;
    public final static int toolbar_menu_icon = 2131165928;
    public final static int tooltip_frame_dark = 2131165937;
    public final static int tooltip_frame_light = 2131165938;
    public final static int white_gradient_bottom = 2131165943;
    /**
     * This holds the largest literal in the class, 2131165944. That is still 16317703 below
     * Integer.MAX_VALUE (2147483647), so every value fits a Java int. A literal above that limit
     * would be a compile error, not a silent wrap to a negative number.
     */
    public final static int white_gradient_top = 2131165944;

    // Assigned here rather than inline, so these ids are not compile-time constants
    static {
        // The static block runs once, when DrawableIds is first initialized, for example on the
        // first read of any field assigned here. Until it finishes, these fields hold 0. The
        // assignments can run in any order among themselves, since none reads another.
        attendee_square_100 = 2131165284;
        attendees_placeholder = 2131165285;
        icon_attendee_32 = 2131165407;
        icon_chat_24 = 2131165445;
        icon_email_24 = 2131165699;
        icon_facebook_filled_16 = 2131165706;
        icon_instagram_filled_16 = 2131165744;
        icon_linkedin_filled_16 = 2131165757;
        icon_meeting_24 = 2131165775;
        icon_phone_24 = 2131165799;
        icon_profile_24 = 2131165812;
        icon_speaker_16 = 2131165833;
        icon_twitter_filled_16 = 2131165857;
        // This assignment completes the fourteen blank finals declared above, one per declared
        // blank field. Removing any assignment leaves its field definitely unassigned and fails
        // compilation.
        icon_vk_filled_16 = 2131165864;
    }
}
