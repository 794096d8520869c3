package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.ScheduleLocation

/**
 * Turns one location row into a ScheduleLocation.Impl, in the mapper's column order.
 */
internal object ScheduleLocationCreator {
    operator fun invoke(
        serverId: Long,
        name: String,
        position: Long,
        sessionId: Long
    ): ScheduleLocation.Impl = ScheduleLocation.Impl(serverId, name, position, sessionId)
}
