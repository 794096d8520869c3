/*
 * Builds TagItem rows from Tag2 records, using serverId as the row id. The second form takes the
 * name and color from its arguments instead of the record.
 */
package com.allenex.syrefen.schedule.ui.filters

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.Tag2

fun Tag2.toSelectionItem(selected: Boolean) = TagItem(
    eventId = eventId,
    id = serverId,
    name = name,
    color = color,
    isSelected = selected
)

fun Tag2.toSelectionEmptyItem(name: String, color: Color, selected: Boolean) = TagItem(
    eventId = eventId,
    id = serverId,
    name = name,
    color = color,
    isSelected = selected
)
