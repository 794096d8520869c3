/*
 * Holds integer constants named after menu entries, for code that compares or passes menu item
 * ids; the class has only static fields.
 */
package com.allenex.syrefen.meetings;

public final class MenuIds {
    public static final int m_edit_location = 2131492868;
    public static final int m_favorite = 2131492869;
    public static final int m_networking = 2131492870;
    public static final int m_search = 2131492872;
    public static final int m_send_logs = 2131492873;
    public static final int mettings_interval_selection = 2131492874;
}
