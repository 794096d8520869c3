/*
 * Lets a view be recolored from one ColorStateList.
 */
package com.allenex.syrefen.ui.common.view

import android.content.res.ColorStateList

interface Tintable {
    fun setTint(tint: ColorStateList)
}
