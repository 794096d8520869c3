/*
 * Holds a flat table of named int constants that identify resources, with no methods, no mutable
 * state and no logic: other code reads a constant by name and passes the number on. Every field is
 * a static final int set from a literal, so it is a compile-time constant. Any reference elsewhere
 * is replaced by its literal number when that code is compiled, and such a read does not even
 * trigger loading of this class at run time. Names ascend alphabetically and values ascend with
 * them in declaration order. The numbers skip values in places, so an id must never be derived
 * from a neighbour by arithmetic.
 */
package com.allenex.syrefen.resources;

/**
 * Final and made only of static constants, so callers use the fields directly and never need an
 * instance. Because each value is inlined into the classes that read it, editing a number here
 * changes nothing in already compiled callers until they are recompiled too. Stale builds then
 * silently keep the old number. The values are distinct constant expressions, so they may serve as
 * case labels in a switch. Every value lies between 2131165190 and 2131165938, so all are
 * positive. A caller can therefore use 0 or any negative int as a "no id" marker without colliding
 * with an entry.
 */
public final class ResourceIds {
    /**
     * The abc_ entries run from 2131165190 to 2131165275 with no skipped value: 86 names on 86
     * consecutive numbers. Their order is plain character order of the names. For example,
     * abc_ab_share_pack_mtrl_alpha sorts before abc_action_bar_item_background_material because
     * "ab_" precedes "act". Within this block the offset from the first value equals the entry's
     * position. That holds only here and only while the list stays unchanged, so lookups should
     * still go by name.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    /**
     * Digits inside a name are part of the identifier only and bear no relation to the value.
     * abc_btn_check_to_on_mtrl_000 is 2131165195 and abc_btn_check_to_on_mtrl_015 is 2131165196,
     * one apart, not fifteen. Code must not parse such a suffix to compute an id.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    /**
     * The same holds here. The suffixes _00001 and _00012 map to 2131165203 and 2131165204,
     * adjacent values despite the gap in their names. Sorting is by character, so _00001 comes
     * first because '0' precedes '1' at the fifth suffix digit.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    /**
     * Dark and light variants sit next to each other because "_dark" sorts before "_light". Each
     * dark value is therefore exactly one below its light partner, here 2131165238 and 2131165239.
     * The pattern repeats for the disabled and plain selector pairs that follow, but the code only
     * guarantees it within this block.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    /**
     * The last abc_ entry, 2131165275. The next declared value is 2131165308, a step of 33. This
     * is the first of several jumps, and it is why no range of ids may be iterated by adding one.
     */
    public static final int abc_vector_test = 2131165275;
    /**
     * These eight entries take 2131165308 through 2131165315 without a gap. Static states
     * alternate with transition names because of character order. btn_checkbox_checked_mtrl
     * precedes btn_checkbox_checked_to_unchecked_mtrl_animation since 'm' sorts before 't' after
     * the shared prefix, and the unchecked pair follows the same rule.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165308;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165309;
    public static final int btn_checkbox_unchecked_mtrl = 2131165310;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165311;
    /**
     * The radio entries keep the same alternation. btn_radio_off_mtrl at 2131165312 is followed by
     * its transition at 2131165313, then btn_radio_on_mtrl at 2131165314 and its reverse
     * transition at 2131165315, the top of this block.
     */
    public static final int btn_radio_off_mtrl = 2131165312;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165313;
    public static final int btn_radio_on_mtrl = 2131165314;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165315;
    /**
     * From here most icon names come as a _16 and _32 pair, and the _32 value is always the
     * larger. Here they are adjacent, 2131165398 and 2131165399. The following icon_airplane_16 is
     * 2131165401, so 2131165400 is skipped between pairs. Stepping across pairs by a fixed amount
     * gives a wrong id.
     */
    public static final int icon_account_16 = 2131165398;
    public static final int icon_account_32 = 2131165399;
    public static final int icon_airplane_16 = 2131165401;
    public static final int icon_airplane_32 = 2131165402;
    public static final int icon_balloon_16 = 2131165410;
    public static final int icon_balloon_32 = 2131165411;
    public static final int icon_beer_16 = 2131165412;
    public static final int icon_beer_32 = 2131165413;
    public static final int icon_bell_16 = 2131165414;
    public static final int icon_bell_32 = 2131165415;
    public static final int icon_block_16 = 2131165416;
    public static final int icon_block_32 = 2131165417;
    public static final int icon_bonfire_16 = 2131165420;
    public static final int icon_bonfire_32 = 2131165421;
    public static final int icon_bookmark_16 = 2131165422;
    public static final int icon_bookmark_32 = 2131165423;
    public static final int icon_burger_16 = 2131165424;
    public static final int icon_burger_32 = 2131165425;
    public static final int icon_bus_16 = 2131165426;
    public static final int icon_bus_32 = 2131165427;
    public static final int icon_cake_16 = 2131165428;
    public static final int icon_cake_32 = 2131165429;
    public static final int icon_calendar_16 = 2131165430;
    public static final int icon_calendar_32 = 2131165431;
    public static final int icon_cam_16 = 2131165432;
    public static final int icon_cam_32 = 2131165433;
    public static final int icon_camera_16 = 2131165434;
    public static final int icon_camera_32 = 2131165435;
    public static final int icon_cap_16 = 2131165436;
    public static final int icon_cap_32 = 2131165437;
    public static final int icon_case_16 = 2131165438;
    public static final int icon_case_32 = 2131165439;
    public static final int icon_cd_16 = 2131165440;
    public static final int icon_cd_32 = 2131165441;
    public static final int icon_chair_16 = 2131165442;
    public static final int icon_chair_32 = 2131165443;
    /**
     * Pair members are not always adjacent. icon_chat_16 is 2131165444 but icon_chat_32 is
     * 2131165446, a step of 2. The same gap of 2 occurs for clock, email, info, meeting, phone,
     * pin, profile and question. The _32 id therefore cannot be computed as the _16 id plus one;
     * each must be read by name.
     */
    public static final int icon_chat_16 = 2131165444;
    public static final int icon_chat_32 = 2131165446;
    public static final int icon_clock_16 = 2131165455;
    public static final int icon_clock_32 = 2131165457;
    public static final int icon_coffee_16 = 2131165459;
    public static final int icon_coffee_32 = 2131165460;
    public static final int icon_compas_16 = 2131165461;
    public static final int icon_compas_32 = 2131165462;
    public static final int icon_copy_16 = 2131165463;
    public static final int icon_copy_32 = 2131165464;
    /**
     * The icon_country_ entries have no size suffix and fill 2131165465 through 2131165680: 216
     * names on 216 consecutive values. Their position in the block equals the value minus
     * 2131165465. For example, icon_country_at is 2131165475, index 10, counting ad, ae, af, ag,
     * ai, al, am, an, ao, ar before it. The block follows icon_copy_32 at 2131165464 with no gap,
     * because "cop" sorts before "cou".
     */
    public static final int icon_country_ad = 2131165465;
    public static final int icon_country_ae = 2131165466;
    public static final int icon_country_af = 2131165467;
    public static final int icon_country_ag = 2131165468;
    public static final int icon_country_ai = 2131165469;
    public static final int icon_country_al = 2131165470;
    public static final int icon_country_am = 2131165471;
    public static final int icon_country_an = 2131165472;
    public static final int icon_country_ao = 2131165473;
    public static final int icon_country_ar = 2131165474;
    public static final int icon_country_at = 2131165475;
    public static final int icon_country_au = 2131165476;
    public static final int icon_country_aw = 2131165477;
    public static final int icon_country_ax = 2131165478;
    public static final int icon_country_az = 2131165479;
    public static final int icon_country_ba = 2131165480;
    public static final int icon_country_bb = 2131165481;
    public static final int icon_country_bd = 2131165482;
    public static final int icon_country_be = 2131165483;
    public static final int icon_country_bf = 2131165484;
    public static final int icon_country_bg = 2131165485;
    public static final int icon_country_bh = 2131165486;
    public static final int icon_country_bi = 2131165487;
    public static final int icon_country_bj = 2131165488;
    public static final int icon_country_bm = 2131165489;
    public static final int icon_country_bn = 2131165490;
    public static final int icon_country_bo = 2131165491;
    public static final int icon_country_br = 2131165492;
    public static final int icon_country_bs = 2131165493;
    public static final int icon_country_bt = 2131165494;
    public static final int icon_country_bw = 2131165495;
    public static final int icon_country_by = 2131165496;
    public static final int icon_country_bz = 2131165497;
    public static final int icon_country_ca = 2131165498;
    /**
     * Three-letter suffixes are mixed in by plain character order rather than kept apart.
     * icon_country_caf (2131165499) sorts after icon_country_ca (2131165498), since the shorter
     * name is a prefix. icon_country_cas follows at 2131165500, and then the two-letter cd at
     * 2131165501. Code that assumes every suffix here has two letters would misread these entries.
     */
    public static final int icon_country_caf = 2131165499;
    public static final int icon_country_cas = 2131165500;
    public static final int icon_country_cd = 2131165501;
    public static final int icon_country_ceu = 2131165502;
    public static final int icon_country_cf = 2131165503;
    public static final int icon_country_cg = 2131165504;
    public static final int icon_country_ch = 2131165505;
    public static final int icon_country_ci = 2131165506;
    public static final int icon_country_cl = 2131165507;
    public static final int icon_country_cm = 2131165508;
    public static final int icon_country_cn = 2131165509;
    public static final int icon_country_cna = 2131165510;
    public static final int icon_country_co = 2131165511;
    public static final int icon_country_coc = 2131165512;
    public static final int icon_country_cr = 2131165513;
    public static final int icon_country_csa = 2131165514;
    public static final int icon_country_cu = 2131165515;
    public static final int icon_country_cv = 2131165516;
    public static final int icon_country_cy = 2131165517;
    public static final int icon_country_cz = 2131165518;
    public static final int icon_country_de = 2131165519;
    /**
     * icon_country_default is a name like any other and sits in sorted order, not at the end of
     * the block. Its value 2131165520 falls between icon_country_de at 2131165519 and
     * icon_country_dj at 2131165521, index 55 in the block. Callers wanting a fallback must refer
     * to it by name, since neither its position nor its value marks it as special.
     */
    public static final int icon_country_default = 2131165520;
    public static final int icon_country_dj = 2131165521;
    public static final int icon_country_dk = 2131165522;
    public static final int icon_country_dm = 2131165523;
    public static final int icon_country_do = 2131165524;
    public static final int icon_country_dz = 2131165525;
    public static final int icon_country_ec = 2131165526;
    public static final int icon_country_ee = 2131165527;
    public static final int icon_country_eg = 2131165528;
    public static final int icon_country_er = 2131165529;
    public static final int icon_country_es = 2131165530;
    public static final int icon_country_et = 2131165531;
    public static final int icon_country_eu = 2131165532;
    public static final int icon_country_fi = 2131165533;
    public static final int icon_country_fj = 2131165534;
    public static final int icon_country_fk = 2131165535;
    public static final int icon_country_fm = 2131165536;
    public static final int icon_country_fr = 2131165537;
    public static final int icon_country_ga = 2131165538;
    public static final int icon_country_gb = 2131165539;
    public static final int icon_country_gd = 2131165540;
    public static final int icon_country_ge = 2131165541;
    public static final int icon_country_gg = 2131165542;
    public static final int icon_country_gh = 2131165543;
    public static final int icon_country_gi = 2131165544;
    public static final int icon_country_gm = 2131165545;
    public static final int icon_country_gn = 2131165546;
    public static final int icon_country_gq = 2131165547;
    public static final int icon_country_gr = 2131165548;
    public static final int icon_country_gt = 2131165549;
    public static final int icon_country_gw = 2131165550;
    public static final int icon_country_gy = 2131165551;
    public static final int icon_country_hk = 2131165552;
    public static final int icon_country_hn = 2131165553;
    public static final int icon_country_hr = 2131165554;
    public static final int icon_country_ht = 2131165555;
    public static final int icon_country_hu = 2131165556;
    public static final int icon_country_id = 2131165557;
    public static final int icon_country_ie = 2131165558;
    public static final int icon_country_il = 2131165559;
    public static final int icon_country_im = 2131165560;
    public static final int icon_country_in = 2131165561;
    public static final int icon_country_iq = 2131165562;
    public static final int icon_country_ir = 2131165563;
    public static final int icon_country_is = 2131165564;
    public static final int icon_country_it = 2131165565;
    public static final int icon_country_je = 2131165566;
    public static final int icon_country_jm = 2131165567;
    public static final int icon_country_jo = 2131165568;
    public static final int icon_country_jp = 2131165569;
    public static final int icon_country_ke = 2131165570;
    public static final int icon_country_kg = 2131165571;
    public static final int icon_country_kh = 2131165572;
    public static final int icon_country_km = 2131165573;
    public static final int icon_country_kn = 2131165574;
    public static final int icon_country_kp = 2131165575;
    public static final int icon_country_kr = 2131165576;
    public static final int icon_country_kw = 2131165577;
    public static final int icon_country_ky = 2131165578;
    public static final int icon_country_kz = 2131165579;
    public static final int icon_country_la = 2131165580;
    public static final int icon_country_lb = 2131165581;
    public static final int icon_country_lc = 2131165582;
    public static final int icon_country_li = 2131165583;
    public static final int icon_country_lk = 2131165584;
    public static final int icon_country_lr = 2131165585;
    public static final int icon_country_ls = 2131165586;
    public static final int icon_country_lt = 2131165587;
    public static final int icon_country_lu = 2131165588;
    public static final int icon_country_lv = 2131165589;
    public static final int icon_country_ly = 2131165590;
    public static final int icon_country_ma = 2131165591;
    public static final int icon_country_mc = 2131165592;
    public static final int icon_country_md = 2131165593;
    public static final int icon_country_me = 2131165594;
    public static final int icon_country_mg = 2131165595;
    public static final int icon_country_mk = 2131165596;
    public static final int icon_country_ml = 2131165597;
    public static final int icon_country_mm = 2131165598;
    public static final int icon_country_mn = 2131165599;
    public static final int icon_country_mo = 2131165600;
    public static final int icon_country_mr = 2131165601;
    public static final int icon_country_ms = 2131165602;
    public static final int icon_country_mt = 2131165603;
    public static final int icon_country_mu = 2131165604;
    public static final int icon_country_mv = 2131165605;
    public static final int icon_country_mw = 2131165606;
    public static final int icon_country_mx = 2131165607;
    public static final int icon_country_my = 2131165608;
    public static final int icon_country_mz = 2131165609;
    public static final int icon_country_na = 2131165610;
    public static final int icon_country_ne = 2131165611;
    public static final int icon_country_ng = 2131165612;
    public static final int icon_country_ni = 2131165613;
    public static final int icon_country_nl = 2131165614;
    public static final int icon_country_no = 2131165615;
    public static final int icon_country_np = 2131165616;
    public static final int icon_country_nz = 2131165617;
    public static final int icon_country_om = 2131165618;
    public static final int icon_country_pa = 2131165619;
    public static final int icon_country_pe = 2131165620;
    public static final int icon_country_pf = 2131165621;
    public static final int icon_country_pg = 2131165622;
    public static final int icon_country_ph = 2131165623;
    public static final int icon_country_pk = 2131165624;
    public static final int icon_country_pl = 2131165625;
    public static final int icon_country_pr = 2131165626;
    public static final int icon_country_pt = 2131165627;
    public static final int icon_country_pw = 2131165628;
    public static final int icon_country_py = 2131165629;
    public static final int icon_country_qa = 2131165630;
    public static final int icon_country_ro = 2131165631;
    public static final int icon_country_rs = 2131165632;
    public static final int icon_country_ru = 2131165633;
    public static final int icon_country_rw = 2131165634;
    public static final int icon_country_sa = 2131165635;
    public static final int icon_country_sb = 2131165636;
    public static final int icon_country_sc = 2131165637;
    public static final int icon_country_sd = 2131165638;
    public static final int icon_country_se = 2131165639;
    public static final int icon_country_sg = 2131165640;
    public static final int icon_country_sh = 2131165641;
    public static final int icon_country_si = 2131165642;
    public static final int icon_country_sk = 2131165643;
    public static final int icon_country_sl = 2131165644;
    public static final int icon_country_sm = 2131165645;
    public static final int icon_country_sn = 2131165646;
    public static final int icon_country_so = 2131165647;
    public static final int icon_country_sr = 2131165648;
    public static final int icon_country_st = 2131165649;
    public static final int icon_country_sv = 2131165650;
    public static final int icon_country_sy = 2131165651;
    public static final int icon_country_sz = 2131165652;
    public static final int icon_country_tc = 2131165653;
    public static final int icon_country_td = 2131165654;
    public static final int icon_country_tg = 2131165655;
    public static final int icon_country_th = 2131165656;
    public static final int icon_country_tj = 2131165657;
    public static final int icon_country_tl = 2131165658;
    public static final int icon_country_tm = 2131165659;
    public static final int icon_country_tn = 2131165660;
    public static final int icon_country_to = 2131165661;
    public static final int icon_country_tr = 2131165662;
    public static final int icon_country_tt = 2131165663;
    public static final int icon_country_tw = 2131165664;
    public static final int icon_country_tz = 2131165665;
    public static final int icon_country_ua = 2131165666;
    public static final int icon_country_ug = 2131165667;
    public static final int icon_country_us = 2131165668;
    public static final int icon_country_uy = 2131165669;
    public static final int icon_country_uz = 2131165670;
    public static final int icon_country_vc = 2131165671;
    public static final int icon_country_ve = 2131165672;
    public static final int icon_country_vg = 2131165673;
    public static final int icon_country_vn = 2131165674;
    public static final int icon_country_vu = 2131165675;
    public static final int icon_country_ws = 2131165676;
    public static final int icon_country_ye = 2131165677;
    public static final int icon_country_za = 2131165678;
    public static final int icon_country_zm = 2131165679;
    /**
     * icon_country_zw, at 2131165680, closes the country run. icon_coverflow_16 follows directly
     * at 2131165681, since "cou" sorts before "cov". The country values are therefore bounded on
     * both sides by icon pairs with no skipped numbers.
     */
    public static final int icon_country_zw = 2131165680;
    /**
     * Paired icons resume here under the same rules as before: _16 first, _32 larger, usually by
     * one. There are occasional skipped numbers between pairs. For example, icon_cycle_32 is
     * 2131165686 while icon_diamond_16 is 2131165689.
     */
    public static final int icon_coverflow_16 = 2131165681;
    public static final int icon_coverflow_32 = 2131165682;
    public static final int icon_cup_16 = 2131165683;
    public static final int icon_cup_32 = 2131165684;
    public static final int icon_cycle_16 = 2131165685;
    public static final int icon_cycle_32 = 2131165686;
    public static final int icon_diamond_16 = 2131165689;
    public static final int icon_diamond_32 = 2131165690;
    public static final int icon_dna_16 = 2131165691;
    public static final int icon_dna_32 = 2131165692;
    public static final int icon_earth_16 = 2131165695;
    public static final int icon_earth_32 = 2131165696;
    public static final int icon_email_16 = 2131165698;
    public static final int icon_email_32 = 2131165700;
    public static final int icon_facebook_16 = 2131165704;
    public static final int icon_facebook_32 = 2131165705;
    public static final int icon_field_16 = 2131165709;
    public static final int icon_field_32 = 2131165710;
    public static final int icon_flag_16 = 2131165711;
    public static final int icon_flag_32 = 2131165712;
    public static final int icon_folder_16 = 2131165713;
    public static final int icon_folder_32 = 2131165714;
    public static final int icon_gallery_16 = 2131165715;
    public static final int icon_gallery_32 = 2131165716;
    public static final int icon_gamepad_16 = 2131165717;
    public static final int icon_gamepad_32 = 2131165718;
    public static final int icon_gear_16 = 2131165719;
    public static final int icon_gear_32 = 2131165720;
    public static final int icon_gift_16 = 2131165721;
    public static final int icon_gift_32 = 2131165722;
    public static final int icon_glasses_16 = 2131165723;
    public static final int icon_glasses_32 = 2131165724;
    public static final int icon_globe_16 = 2131165725;
    public static final int icon_globe_32 = 2131165726;
    public static final int icon_hand_16 = 2131165727;
    public static final int icon_hand_32 = 2131165728;
    public static final int icon_hanger_16 = 2131165729;
    public static final int icon_hanger_32 = 2131165730;
    public static final int icon_heart_16 = 2131165731;
    public static final int icon_heart_32 = 2131165732;
    public static final int icon_help_16 = 2131165733;
    public static final int icon_help_32 = 2131165734;
    public static final int icon_home_16 = 2131165735;
    public static final int icon_home_32 = 2131165736;
    public static final int icon_imac_16 = 2131165737;
    public static final int icon_imac_32 = 2131165738;
    public static final int icon_info_16 = 2131165739;
    public static final int icon_info_32 = 2131165741;
    public static final int icon_instagram_16 = 2131165742;
    public static final int icon_instagram_32 = 2131165743;
    public static final int icon_lifebuoy_16 = 2131165747;
    public static final int icon_lifebuoy_32 = 2131165748;
    public static final int icon_light_16 = 2131165749;
    public static final int icon_light_32 = 2131165750;
    public static final int icon_lightning_16 = 2131165751;
    public static final int icon_lightning_32 = 2131165752;
    public static final int icon_linkedin_16 = 2131165755;
    public static final int icon_linkedin_32 = 2131165756;
    public static final int icon_lock_16 = 2131165762;
    public static final int icon_lock_32 = 2131165763;
    public static final int icon_lunch_16 = 2131165764;
    public static final int icon_lunch_32 = 2131165765;
    public static final int icon_mail_16 = 2131165766;
    public static final int icon_mail_32 = 2131165767;
    public static final int icon_map_16 = 2131165769;
    public static final int icon_map_32 = 2131165770;
    public static final int icon_medal_16 = 2131165771;
    public static final int icon_medal_32 = 2131165772;
    public static final int icon_meeting_16 = 2131165774;
    public static final int icon_meeting_32 = 2131165776;
    public static final int icon_megaphone_16 = 2131165777;
    public static final int icon_megaphone_32 = 2131165778;
    public static final int icon_message_16 = 2131165780;
    public static final int icon_message_32 = 2131165781;
    public static final int icon_mic_16 = 2131165782;
    public static final int icon_mic_32 = 2131165783;
    /**
     * icon_mic_16 precedes icon_mic_new_16 because ordering is by character code, and the digit
     * '1' sorts before the letter 'n'. The mic_new pair therefore takes 2131165784 and 2131165785,
     * directly after the plain mic pair at 2131165782 and 2131165783.
     */
    public static final int icon_mic_new_16 = 2131165784;
    public static final int icon_mic_new_32 = 2131165785;
    public static final int icon_money_16 = 2131165786;
    public static final int icon_money_32 = 2131165787;
    public static final int icon_news_16 = 2131165789;
    public static final int icon_news_32 = 2131165790;
    public static final int icon_note_16 = 2131165792;
    public static final int icon_note_32 = 2131165793;
    public static final int icon_pencil_16 = 2131165796;
    public static final int icon_pencil_32 = 2131165797;
    public static final int icon_phone_16 = 2131165798;
    public static final int icon_phone_32 = 2131165800;
    public static final int icon_photo_16 = 2131165801;
    public static final int icon_photo_32 = 2131165802;
    public static final int icon_picture_16 = 2131165803;
    public static final int icon_picture_32 = 2131165804;
    public static final int icon_pin_16 = 2131165805;
    public static final int icon_pin_32 = 2131165807;
    public static final int icon_price_16 = 2131165809;
    public static final int icon_price_32 = 2131165810;
    public static final int icon_profile_16 = 2131165811;
    public static final int icon_profile_32 = 2131165813;
    public static final int icon_question_16 = 2131165814;
    public static final int icon_question_32 = 2131165816;
    public static final int icon_share_16 = 2131165825;
    public static final int icon_share_32 = 2131165826;
    /**
     * Longer names that share a stem still sort character by character. shopping_bag (2131165827,
     * 2131165828) precedes shopping_cart (2131165829, 2131165830) since 'b' sorts before 'c'. Both
     * pairs are adjacent, and their values follow straight on from icon_share_32 at 2131165826.
     */
    public static final int icon_shopping_bag_16 = 2131165827;
    public static final int icon_shopping_bag_32 = 2131165828;
    public static final int icon_shopping_cart_16 = 2131165829;
    public static final int icon_shopping_cart_32 = 2131165830;
    public static final int icon_soup_16 = 2131165831;
    public static final int icon_soup_32 = 2131165832;
    public static final int icon_star_16 = 2131165835;
    public static final int icon_star_32 = 2131165836;
    public static final int icon_student_16 = 2131165837;
    public static final int icon_student_32 = 2131165838;
    public static final int icon_target_16 = 2131165841;
    public static final int icon_target_32 = 2131165842;
    public static final int icon_ticket_16 = 2131165843;
    public static final int icon_ticket_32 = 2131165844;
    public static final int icon_tie_16 = 2131165845;
    public static final int icon_tie_32 = 2131165846;
    public static final int icon_todo_16 = 2131165849;
    public static final int icon_todo_32 = 2131165850;
    public static final int icon_train_16 = 2131165851;
    public static final int icon_train_32 = 2131165852;
    public static final int icon_twitter_16 = 2131165855;
    public static final int icon_twitter_32 = 2131165856;
    public static final int icon_user_16 = 2131165858;
    public static final int icon_user_32 = 2131165859;
    public static final int icon_vine_16 = 2131165860;
    public static final int icon_vine_32 = 2131165861;
    public static final int icon_vk_16 = 2131165862;
    public static final int icon_vk_32 = 2131165863;
    public static final int icon_volleyball_16 = 2131165865;
    public static final int icon_volleyball_32 = 2131165866;
    public static final int icon_whistle_16 = 2131165867;
    public static final int icon_whistle_32 = 2131165868;
    public static final int icon_work_16 = 2131165869;
    public static final int icon_work_32 = 2131165870;
    public static final int icon_yacht_16 = 2131165871;
    /**
     * icon_yacht_32, at 2131165872, is the last icon value. The next declared value,
     * notification_action_background at 2131165894, is 22 higher, another jump that rules out
     * walking between groups by increment.
     */
    public static final int icon_yacht_32 = 2131165872;
    /**
     * These twelve entries fill 2131165894 through 2131165905 without a gap.
     * notify_panel_notification_icon_bg sorts last because, after the shared "notif", 'i' precedes
     * 'y'. The _low and _normal background names interleave with their _pressed forms by the same
     * character order.
     */
    public static final int notification_action_background = 2131165894;
    public static final int notification_bg = 2131165895;
    public static final int notification_bg_low = 2131165896;
    public static final int notification_bg_low_normal = 2131165897;
    public static final int notification_bg_low_pressed = 2131165898;
    public static final int notification_bg_normal = 2131165899;
    public static final int notification_bg_normal_pressed = 2131165900;
    public static final int notification_icon_background = 2131165901;
    public static final int notification_template_icon_bg = 2131165902;
    public static final int notification_template_icon_low_bg = 2131165903;
    public static final int notification_tile_bg = 2131165904;
    public static final int notify_panel_notification_icon_bg = 2131165905;
    /**
     * The last two entries, 2131165937 and 2131165938, are the largest values in the table. The
     * highest leaves 16317709 below Integer.MAX_VALUE (2147483647 minus 2131165938). Adding an
     * offset of that size or more to any id here overflows int and yields a negative number, so
     * ids should be treated as opaque keys, not operands.
     */
    public static final int tooltip_frame_dark = 2131165937;
    public static final int tooltip_frame_light = 2131165938;
}
