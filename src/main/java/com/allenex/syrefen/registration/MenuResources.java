/*
 * Gives seven menu names fixed int values as compile-time constants, which are inlined into
 * callers when compiled; the values increase in declaration order.
 */
package com.allenex.syrefen.registration;

public final class MenuResources {
    public static final int auth_menu_exit = 2131492864;
    public static final int auth_menu_paste_text = 2131492865;
    public static final int auth_menu_skip = 2131492866;
    public static final int m_favorite = 2131492869;
    public static final int m_networking = 2131492870;
    public static final int m_search = 2131492872;
    public static final int m_send_logs = 2131492873;
}
