/*
 * Builds five lookup tables that turn an enum constant's ordinal into a case number starting at 1,
 * for AuthSource, AuthMethod and Analytics.AttendeeRole. Each table is sized by its enum's
 * values() length, so any constant without a store below reads 0. The AuthSource and AuthMethod
 * tables each exist twice, under names that differ only by a trailing dollar sign, with identical
 * contents. All tables are filled once during class initialization. Callers index them with
 * ordinal(), so a null enum reference throws NullPointerException before any lookup happens.
 */
package com.allenex.syrefen.analytics;

import com.allenex.syrefen.auth.AuthMethod;
import com.allenex.syrefen.auth.AuthSource;

public final class AnalyticsSwitchMaps {
  /**
   * Allocated in its declaration, which runs before the static block, so the stores below find the
   * array ready.
   */
  public static final int[] $SwitchMap$com$allenex$syrefen$auth$AuthSource = new int[AuthSource.values().length];
  /**
   * These four are blank finals, and each is allocated in the static block just before its entries
   * are written.
   */
  public static final int[] $SwitchMap$com$allenex$syrefen$auth$AuthMethod;
  public static final int[] $SwitchMap$com$allenex$syrefen$auth$AuthSource$;
  public static final int[] $SwitchMap$com$allenex$syrefen$auth$AuthMethod$;
  public static final int[] $SwitchMap$com$allenex$syrefen$analytics$Analytics$AttendeeRole;

  static {
    // Case numbers follow the listed order, from EVENT_OPEN as 1 to FEED as 8; a lookup for
    // WEBVIEW returns 7.
    $SwitchMap$com$allenex$syrefen$auth$AuthSource[AuthSource.EVENT_OPEN.ordinal()] = 1;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource[AuthSource.EVENT_SEARCH.ordinal()] = 2;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource[AuthSource.PROFILE.ordinal()] = 3;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource[AuthSource.QUESTIONS.ordinal()] = 4;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource[AuthSource.CHAT.ordinal()] = 5;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource[AuthSource.MEETINGS.ordinal()] = 6;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource[AuthSource.WEBVIEW.ordinal()] = 7;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource[AuthSource.FEED.ordinal()] = 8;
    // AuthMethod uses the same scheme: ID is 1 and SOCIAL_SERVICE is 8, so USER_FOUND_WITH_EMAIL
    // yields 6.
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod = new int[AuthMethod.values().length];
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod[AuthMethod.ID.ordinal()] = 1;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod[AuthMethod.PHONE.ordinal()] = 2;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod[AuthMethod.EMAIL.ordinal()] = 3;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod[AuthMethod.USER_FOUND.ordinal()] = 4;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod[AuthMethod.USER_FOUND_WITH_PHONE.ordinal()] = 5;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod[AuthMethod.USER_FOUND_WITH_EMAIL.ordinal()] = 6;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod[AuthMethod.QUICKSTART.ordinal()] = 7;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod[AuthMethod.SOCIAL_SERVICE.ordinal()] = 8;
    // A second AuthSource table with the same eight values as the first; editing one without the
    // other makes them differ.
    $SwitchMap$com$allenex$syrefen$auth$AuthSource$ = new int[AuthSource.values().length];
    $SwitchMap$com$allenex$syrefen$auth$AuthSource$[AuthSource.EVENT_OPEN.ordinal()] = 1;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource$[AuthSource.EVENT_SEARCH.ordinal()] = 2;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource$[AuthSource.PROFILE.ordinal()] = 3;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource$[AuthSource.QUESTIONS.ordinal()] = 4;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource$[AuthSource.CHAT.ordinal()] = 5;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource$[AuthSource.MEETINGS.ordinal()] = 6;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource$[AuthSource.WEBVIEW.ordinal()] = 7;
    $SwitchMap$com$allenex$syrefen$auth$AuthSource$[AuthSource.FEED.ordinal()] = 8;
    // A copy of the AuthMethod table with identical numbering, kept separate from the first.
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod$ = new int[AuthMethod.values().length];
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod$[AuthMethod.ID.ordinal()] = 1;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod$[AuthMethod.PHONE.ordinal()] = 2;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod$[AuthMethod.EMAIL.ordinal()] = 3;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod$[AuthMethod.USER_FOUND.ordinal()] = 4;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod$[AuthMethod.USER_FOUND_WITH_PHONE.ordinal()] = 5;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod$[AuthMethod.USER_FOUND_WITH_EMAIL.ordinal()] = 6;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod$[AuthMethod.QUICKSTART.ordinal()] = 7;
    $SwitchMap$com$allenex$syrefen$auth$AuthMethod$[AuthMethod.SOCIAL_SERVICE.ordinal()] = 8;
    // AttendeeRole is nested in Analytics; ATTENDEE maps to 1 and SPEAKER to 2.
    $SwitchMap$com$allenex$syrefen$analytics$Analytics$AttendeeRole = new int[Analytics.AttendeeRole.values().length];
    $SwitchMap$com$allenex$syrefen$analytics$Analytics$AttendeeRole[Analytics.AttendeeRole.ATTENDEE.ordinal()] = 1;
    $SwitchMap$com$allenex$syrefen$analytics$Analytics$AttendeeRole[Analytics.AttendeeRole.SPEAKER.ordinal()] = 2;
  }
}
