/*
 * Re-exports two theme ids from ru.dumpkazan.R, each holding the same int as its R.style
 * counterpart.
 */
package com.allenex.syrefen.schedule;

import ru.dumpkazan.R;

/**
 * Styles of the schedule screens.
 */
public final class Styles {
    public static final int Syrefen_Theme_Schedule_Sessions = R.style.Syrefen_Theme_Schedule_Sessions;
    public static final int Syrefen_Theme_Session_Header = R.style.Syrefen_Theme_Session_Header;
}
