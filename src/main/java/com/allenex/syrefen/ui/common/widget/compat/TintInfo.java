/*
 * Mutable holder for a tint list and mode, with flags recording whether each was set; clear resets
 * all four.
 */
package com.allenex.syrefen.ui.common.widget.compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

class TintInfo
{
    ColorStateList tintList;
    PorterDuff.Mode tintMode;
    boolean hasTintList;
    boolean hasTintMode;

    void clear()
    {
        tintList = null;
        hasTintList = false;
        tintMode = null;
        hasTintMode = false;
    }
}
