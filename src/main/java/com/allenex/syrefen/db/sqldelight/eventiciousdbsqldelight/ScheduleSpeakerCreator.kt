/*
 * Builds a ScheduleSpeaker.Impl from one speaker row's values, in the order ScheduleSpeakerMapper
 * reads its columns; only sessionId must be non-null.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.ScheduleSpeaker

internal object ScheduleSpeakerCreator {
    operator fun invoke(
        firstName: String?,
        lastName: String?,
        company: String?,
        thumbnail: String?,
        sessionId: Long
    ): ScheduleSpeaker.Impl = ScheduleSpeaker.Impl(firstName, lastName, company, thumbnail, sessionId)
}
