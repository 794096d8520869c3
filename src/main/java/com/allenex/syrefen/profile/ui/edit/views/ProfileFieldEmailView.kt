/*
 * Builds a ProfileEmailView bound to a ProfileFormData. It loads the field's text and the
 * "showEmail" flag, then writes edits back under the field id and switch changes under
 * "showEmail". Only text edits call changeAction.
 */
package com.allenex.syrefen.profile.ui.edit.views

import android.content.Context
import com.allenex.syrefen.profile.ui.edit.ProfileField

internal fun createEmailView(
    context: Context,
    field: ProfileField.EmailField,
    values: com.allenex.syrefen.profile.ui.edit.ProfileFormData,
    changeAction: (ProfileField.EmailField) -> Unit
): ProfileEmailView {
    return (ProfileEmailView(context).apply {
        this.field = field
        value = values.getValue<CharSequence>(field.id)
        // A missing or non-true flag shows the switch unchecked.
        valueIsVisible = values.getValue<Boolean>("showEmail") == true
        // Listeners are attached after seeding, so the initial values are not written back and do
        // not trigger changeAction.
        setValueListener { changed, value ->
            values.setValue(changed.id, value)
            changeAction(changed)
        }
        setValueVisibilityListener { _, visibility ->
            values.setValue("showEmail", visibility)
        }
    })
}
