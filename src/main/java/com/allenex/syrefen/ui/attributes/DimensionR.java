/*
 * Re-exports one dimension resource id; resolve it through resources before use.
 */
package com.allenex.syrefen.ui.attributes;

import ru.dumpkazan.R;

public final class DimensionR {
    public static final int space_12 = R.dimen.space_12;

    private DimensionR() {
    }
}
