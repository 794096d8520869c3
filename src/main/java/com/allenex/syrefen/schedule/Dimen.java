/*
 * Re-exports dimension ids from ru.dumpkazan.R under the schedule package; each field holds the
 * same int as its R.dimen counterpart.
 */
package com.allenex.syrefen.schedule;

import ru.dumpkazan.R;

/**
 * Dimensions of the schedule screens.
 */
public final class Dimen {
    public static final int rounded_corner_radius = R.dimen.rounded_corner_radius;
    public static final int schedule_locations_inset = R.dimen.schedule_locations_inset;
    public static final int space_16 = R.dimen.space_16;
    public static final int space_92 = R.dimen.space_92;
}
