/*
 * A titled set of fields; the presenter counts a group as filled once any of its fields has a
 * value.
 */
package com.allenex.syrefen.profile.ui.edit

data class ProfileFieldGroup(
    val icon: Int,
    val title: CharSequence,
    val fields: List<ProfileField>
)
