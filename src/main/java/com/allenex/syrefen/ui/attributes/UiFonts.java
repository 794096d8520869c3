/*
 * Holds copies of string resource ids from R as constants of its own, so code in this package
 * reads them here without importing R; the private constructor means the class is never
 * instantiated.
 */
package com.allenex.syrefen.ui.attributes;

import ru.dumpkazan.R;

/** String ids of the shared widgets: the font family names and the meeting status labels. */
public final class UiFonts {
    public static final int font_medium = R.string.font_medium;
    public static final int meetings_status_canceled = R.string.meetings_status_canceled;
    public static final int meetings_status_confirmed = R.string.meetings_status_confirmed;
    public static final int meetings_status_finished = R.string.meetings_status_finished;
    public static final int meetings_status_pending = R.string.meetings_status_pending;
    public static final int meetings_status_waiting = R.string.meetings_status_waiting;

    private UiFonts() {
    }
}
