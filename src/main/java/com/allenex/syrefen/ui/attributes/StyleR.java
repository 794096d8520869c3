/*
 * Re-exports one style resource id, that of the fast scroller handle.
 */
package com.allenex.syrefen.ui.attributes;

import ru.dumpkazan.R;

public final class StyleR {
    public static final int Syrefen_FastScrollerHandle = R.style.Syrefen_FastScrollerHandle;

    private StyleR() {
    }
}
