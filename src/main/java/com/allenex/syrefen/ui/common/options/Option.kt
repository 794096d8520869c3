/*
 * An options-menu entry: an id and a string resource for its title.
 */
package com.allenex.syrefen.ui.common.options

import androidx.annotation.StringRes

/** One entry of an options menu. */
interface Option {
    val id: Int

    @get:StringRes
    val title: Int
}
