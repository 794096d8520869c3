/*
 * Re-exports colour resource ids in this package, so the widgets need no import of the app's R
 * class. Each field is an id, not a colour value.
 */
package com.allenex.syrefen.ui.attributes;

import ru.dumpkazan.R;

/** The app's named colours. */
public final class ColorR {
    public static final int blue_grey = R.color.blue_grey;
    public static final int dark = R.color.dark;
    public static final int lightish_blue = R.color.lightish_blue;
    public static final int lightish_green = R.color.lightish_green;
    public static final int pale_grey = R.color.pale_grey;
    public static final int red = R.color.red;
    public static final int sunflower_yellow = R.color.sunflower_yellow;
    public static final int white = R.color.white;

    private ColorR() {
    }
}
