/*
 * Edit text that lets a caller intercept autofill: if onAutofill is set and returns true, the
 * value counts as handled and the default autofill is skipped.
 */
package com.allenex.syrefen.ui.common.widget

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.autofill.AutofillValue

class TextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.editTextStyle
) : com.google.android.material.textfield.TextInputEditText(context, attrs, defStyleAttr) {

    @TargetApi(26)
    override fun autofill(value: AutofillValue) {
        onAutofill?.let { onAutofill ->
            if (onAutofill(this, value)) return
        }

        super.autofill(value)
    }

    /**
     * Return false to let the standard autofill still fill the field.
     */
    var onAutofill: ((View, AutofillValue) -> Boolean)? = null
}
