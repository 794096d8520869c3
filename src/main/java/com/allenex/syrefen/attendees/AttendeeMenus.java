/*
 * Holds int constants named for menus; m_favorite and m_search are set in the static block, while
 * m_networking and m_send_logs are set inline.
 */
package com.allenex.syrefen.attendees;

public final class AttendeeMenus {

    public static final int m_favorite;
    public static final int m_networking = 2131492870;
    public static final int m_search;
    public static final int m_send_logs = 2131492873;

    static {
        m_favorite = 2131492869;
        m_search = 2131492872;
    }
}
