/*
 * Five static final int menu ids, consecutive from 2131492869 to 2131492873 and above every layout
 * and integer id, inlined into callers at compile time.
 */
package com.allenex.syrefen.chats;

/**
 * class contains all menu android resources
 */
public final class MenuResources {


    public static final int m_favorite = 2131492869;
    public static final int m_networking = 2131492870;
    public static final int m_resend_message_popup = 2131492871;
    public static final int m_search = 2131492872;
    public static final int m_send_logs = 2131492873;
}
