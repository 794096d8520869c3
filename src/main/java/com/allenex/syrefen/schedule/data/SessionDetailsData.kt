package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.db.sqldelight.SessionDetailsAttachment
import com.allenex.syrefen.db.sqldelight.SessionDetailsLocation
import com.allenex.syrefen.db.sqldelight.SessionDetailsSpeaker
import com.allenex.syrefen.db.sqldelight.SessionDetailsTag

/**
 * Session and its details.
 */
data class SessionDetailsData(
    val session: com.allenex.syrefen.db.sqldelight.SessionDetails,
    val speakers: List<SessionDetailsSpeaker>,
    val attachments: List<SessionDetailsAttachment>,
    val locations: List<SessionDetailsLocation>,
    val tags: List<SessionDetailsTag>
)
