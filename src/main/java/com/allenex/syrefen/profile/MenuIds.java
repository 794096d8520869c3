/*
 * Holds int constants for menu-style names. edit_profile and profile_card are blank finals set in
 * the static block, so they are not compile-time constants.
 */
package com.allenex.syrefen.profile;

public final class MenuIds {
  public static final int edit_profile;

  public static final int m_favorite = 2131492869;

  public static final int m_networking = 2131492870;

  public static final int m_search = 2131492872;

  public static final int m_send_logs = 2131492873;

  public static final int profile_card;

  static {
    edit_profile = 2131492867;
    profile_card = 2131492875;
  }
}
