/*
 * Holds menu identifiers as int constants; m_send_logs alone is assigned in the static initializer
 * rather than inlined.
 */
package com.allenex.syrefen.multievent;

@SuppressWarnings("unused")
public final class MenuIds {
    public static final int m_favorite = 2131492869;
    public static final int m_networking = 2131492870;
    public static final int m_search = 2131492872;
    public static final int m_send_logs;

    static {
        m_send_logs = 2131492873;
    }
}
