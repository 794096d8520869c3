/*
 * Describes a meeting place by id, name and table name; every field may be null.
 */
package com.allenex.syrefen.api.mobile.entities

data class MeetingLocation(
    val id: Long? = null,
    val name: String? = null,
    val tableName: String? = null
)
