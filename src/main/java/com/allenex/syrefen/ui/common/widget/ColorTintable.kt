/*
 * Declares one operation that applies a color state list as tint.
 */
package com.allenex.syrefen.ui.common.widget

import android.content.res.ColorStateList

interface ColorTintable {
    fun setTint(tint: ColorStateList)
}
