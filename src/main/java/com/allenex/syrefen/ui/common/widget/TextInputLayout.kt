/*
 * Text input layout with no error icon that shows a clear-text end icon only while its edit text
 * has focus. It ignores setError calls that repeat the current error.
 */
package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class TextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle
) : com.google.android.material.textfield.TextInputLayout(context, attrs, defStyleAttr) {

    override fun setError(error: CharSequence?) {
        if (getError() != error) {
            isErrorEnabled = false
            super.setError(error)
        }
    }

    var editTextFocusListener: View.OnFocusChangeListener? = null

    init {
        errorIconDrawable = null

        addOnEditTextAttachedListener {
            endIconMode = if (hasFocus()) END_ICON_CLEAR_TEXT else END_ICON_NONE

            // This replaces the edit text's own focus listener, so other code should set
            // editTextFocusListener, which is called after the icon update.
            editText?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                endIconMode = if (hasFocus) END_ICON_CLEAR_TEXT else END_ICON_NONE

                editTextFocusListener?.onFocusChange(view, hasFocus)
            }
        }
    }
}
