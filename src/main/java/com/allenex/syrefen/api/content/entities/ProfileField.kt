/*
 * Mutable record of one profile field: id, label, hint, icon and two nullable visibility flags.
 */
package com.allenex.syrefen.api.content.entities

data class ProfileField(
    var id: String? = null,
    var visible: Boolean? = null,
    var label: String? = null,
    var hint: String? = null,
    var icon: String? = null,
    var canBeHiddenByUser: Boolean? = null
)
