/*
 * What a presenter calls on its view: show options, or show an error message.
 */
package com.allenex.syrefen.ui.common.options

import androidx.annotation.StringRes

interface OptionsView {
    fun showOptions(options: List<Option>)

    fun showError(@StringRes message: Int)
}
