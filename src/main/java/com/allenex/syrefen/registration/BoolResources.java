/*
 * Holds five named int constants in a final class; each is a compile-time constant, so code that
 * reads one copies its value in when compiled.
 */
package com.allenex.syrefen.registration;

public final class BoolResources {
    public static final int abc_action_bar_embed_tabs = 2130968576;
    public static final int abc_allow_stacked_button_bar = 2130968577;
    public static final int abc_config_actionMenuItemAllCaps = 2130968578;

    public static final int auth_hide_last_name = 2130968579;
    public static final int mtrl_btn_textappearance_all_caps = 2130968580;

}
