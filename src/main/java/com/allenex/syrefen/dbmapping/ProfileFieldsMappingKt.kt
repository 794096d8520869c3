/*
 * Flattens API profile field groups into group rows and field rows, storing list positions as
 * order and defaulting missing values instead of dropping items.
 */
package com.allenex.syrefen.dbmapping

import com.allenex.syrefen.api.content.entities.ProfileFieldGroup
import com.allenex.syrefen.db.sqldelight.ProfileField2
import com.allenex.syrefen.db.sqldelight.ProfileFieldGroup2

internal fun List<ProfileFieldGroup>.toProfileFieldsData(
    languageId: Long,
    locale: String
): ProfileFieldsData {
    val groups = ArrayList<ProfileFieldGroup2>()
    val fields = ArrayList<ProfileField2>()

    // Index i becomes the group's order; a null id becomes an empty string, matching its fields'
    // group id.
    forEachIndexed { i, group ->
        groups += ProfileFieldGroup2.Impl(
            group.id ?: "",
            languageId,
            locale,
            group.title ?: "",
            group.icon,
            i
        )
        // j restarts at 0 per group; a null fields list adds no rows.
        fields += (group.fields ?: emptyList()).mapIndexed { j, field ->
            ProfileField2.Impl(
                field.id ?: "",
                languageId,
                locale,
                group.id ?: "",
                field.visible ?: false,
                field.label ?: "",
                field.hint,
                field.icon,
                field.canBeHiddenByUser ?: false,
                j
            )
        }
    }

    return ProfileFieldsData(groups, fields)
}
