/*
 * Builds a ProfilePhoneView bound to ProfileFormData, using an empty phone when none is stored and
 * reading the "showPhone" flag. Country taps go straight to clickAction. Phone edits store the
 * view's current phone under the field id before calling changeAction.
 */
package com.allenex.syrefen.profile.ui.edit.views

import android.content.Context
import com.allenex.syrefen.profile.ui.edit.ProfileField

internal fun createPhoneView(
    context: Context,
    field: ProfileField.Phone,
    values: com.allenex.syrefen.profile.ui.edit.ProfileFormData,
    changeAction: (ProfileField.Phone) -> Unit,
    clickAction: (ProfileField.Phone) -> Unit
): ProfilePhoneView = ProfilePhoneView(context).apply {
    this.field = field
    phone = values.getValue(field.id) ?: ProfilePhoneView.emptyPhone()
    valueIsVisible = values.getValue<Boolean>("showPhone") == true
    onCountryClickListener = clickAction
    // Reads the view's phone property at callback time rather than taking a value from the
    // callback.
    onPhoneChangedListener = {
        values.setValue(field.id, phone)
        changeAction(field)
    }
    valueVisibilityListener = { _, visibility ->
        values.setValue("showPhone", visibility)
    }
}
