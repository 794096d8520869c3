/*
 * Mutable record that groups profile fields under an id, a title and an icon.
 */
package com.allenex.syrefen.api.content.entities

data class ProfileFieldGroup(
    var id: String? = null,
    var title: String? = null,
    var icon: String? = null,
    var fields: List<ProfileField>? = null
)
