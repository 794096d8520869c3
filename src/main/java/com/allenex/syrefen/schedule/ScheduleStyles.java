/*
 * Re-exports style ids from ru.dumpkazan.R, each field holding the same int as its R.style
 * counterpart.
 */
package com.allenex.syrefen.schedule;

import ru.dumpkazan.R;

/**
 * Styles of the schedule rows of the schedule screens.
 */
public final class ScheduleStyles {
    /**
     * Styles holds two more R.style aliases; the two classes share no id.
     */
    public static final int Syrefen_Sessions_AdvertImage_Schedule = R.style.Syrefen_Sessions_AdvertImage_Schedule;
    public static final int Syrefen_Sessions_AdvertText_Schedule = R.style.Syrefen_Sessions_AdvertText_Schedule;
    public static final int Syrefen_Sessions_Event_Schedule = R.style.Syrefen_Sessions_Event_Schedule;
    public static final int Syrefen_Sessions_Filler_Schedule = R.style.Syrefen_Sessions_Filler_Schedule;
    public static final int Syrefen_Sessions_Report_Schedule = R.style.Syrefen_Sessions_Report_Schedule;
    public static final int Syrefen_Theme_Schedule_Location = R.style.Syrefen_Theme_Schedule_Location;
}
