package com.allenex.syrefen.polls.data

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Describes the link of the poll and the session.
 */
@Entity(tableName = "session_poll", primaryKeys = ["pollId", "sessionId"])
data class PollSession(
    val pollId: Long,
    @ColumnInfo(index = true) val sessionId: Long
) {
    /**
     * The version of the sync. data.
     * The zero version of the poll description indicates that the original description has not been received.
     */
    var version: Long = 0

    /** Local row id of the link; 0 until SQLite assigns one on insert. */
    var id: Long = 0
}
