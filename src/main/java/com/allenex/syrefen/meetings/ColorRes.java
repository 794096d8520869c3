/*
 * Re-exports the R.color ids the meetings screens use under one class, so the meetings code names
 * them through ColorRes. The values are resource ids, not colours, and must be resolved through a
 * Context or Resources; each keeps its R name unchanged.
 */
package com.allenex.syrefen.meetings;

import ru.dumpkazan.R;

/**
 * Colour resources of the meetings screens.
 */
public final class ColorRes {
    public static final int blue_grey = R.color.blue_grey;
    public static final int blue_grey_30 = R.color.blue_grey_30;
    public static final int blue_grey_50 = R.color.blue_grey_50;
    public static final int blue_grey_90 = R.color.blue_grey_90;
    public static final int dark = R.color.dark;
    public static final int dark_10 = R.color.dark_10;
    public static final int dark_50 = R.color.dark_50;
    public static final int meeting_day_tint_default = R.color.meeting_day_tint_default;
    public static final int meeting_day_tint_empty = R.color.meeting_day_tint_empty;
    public static final int orange_red = R.color.orange_red;
    public static final int red = R.color.red;
    public static final int sunflower_yellow = R.color.sunflower_yellow;
    public static final int white = R.color.white;
    public static final int white_30 = R.color.white_30;
    public static final int white_40 = R.color.white_40;
    public static final int white_90 = R.color.white_90;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private ColorRes() {
    }
}
