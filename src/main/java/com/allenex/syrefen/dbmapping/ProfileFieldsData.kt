/*
 * Pairs group rows with the field rows built from the same groups.
 */
package com.allenex.syrefen.dbmapping

import com.allenex.syrefen.db.sqldelight.ProfileField2
import com.allenex.syrefen.db.sqldelight.ProfileFieldGroup2

class ProfileFieldsData(
    @JvmField val groups: List<ProfileFieldGroup2>,
    @JvmField val fields: List<ProfileField2>
)
