/*
 * Builds a ProfileTextFieldView seeded from ProfileFormData by field id. It stores each edit back
 * under that id before calling changeAction.
 */
package com.allenex.syrefen.profile.ui.edit.views

import android.content.Context
import android.view.View
import com.allenex.syrefen.profile.ui.edit.ProfileField

internal fun createInputView(
    context: Context,
    field: ProfileField.InputField,
    values: com.allenex.syrefen.profile.ui.edit.ProfileFormData,
    changeAction: (ProfileField.InputField) -> Unit
): View = ProfileTextFieldView(context).apply {
    this.field = field
    value = values.getValue<CharSequence>(field.id)
    setValueListener { changed, value ->
        values.setValue(changed.id, value)
        changeAction(changed)
    }
}
