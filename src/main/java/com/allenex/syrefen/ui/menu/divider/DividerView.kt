/*
 * FrameLayout that inflates the divider layout into itself during construction, so it needs no
 * further setup before use.
 */
package com.allenex.syrefen.ui.menu.divider

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ru.dumpkazan.R

class DividerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.v_menu_divider, this)
    }
}
