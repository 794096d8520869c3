/*
 * Builds a ScheduleTag.Impl from a tag's name, color, visibility and session id, with color and
 * visibility already in their Color and TagVisibility types.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.ScheduleTag
import com.allenex.syrefen.db.sqldelight.TagVisibility

internal object ScheduleTagCreator {
    operator fun invoke(
        name: String,
        color: Color,
        visibility: TagVisibility,
        sessionId: Long
    ): ScheduleTag.Impl = ScheduleTag.Impl(name, color, visibility, sessionId)
}
