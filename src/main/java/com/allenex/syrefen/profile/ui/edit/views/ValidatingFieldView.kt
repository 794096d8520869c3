package com.allenex.syrefen.profile.ui.edit.views

import com.allenex.syrefen.profile.ui.edit.ProfileField

/**
 * Defines a view of a [ProfileField] which can do a local validation.
 */
internal interface ValidatingFieldView<T : ProfileField> {

    /**
     * Returns a field associated with this view.
     */
    var field: T?

    /**
     * Validates data entered by a user.
     *
     * @return true if data is valid; false otherwise.
     */
    fun validate(): Boolean
}
