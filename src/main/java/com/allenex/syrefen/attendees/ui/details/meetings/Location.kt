/*
 * Joins a title and an optional table name into one description.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

data class Location(
    val id: Long?,
    val title: String,
    val tableName: String?
) {
    val description = "$title${tableName?.let { ", $it" }.orEmpty()}"
}
