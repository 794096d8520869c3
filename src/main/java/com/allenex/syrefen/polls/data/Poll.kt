package com.allenex.syrefen.polls.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import java.util.Date

/**
 * Describes a poll.
 */
@Entity
@TypeConverters(Poll.StatusConverter::class)
data class Poll(
    /** Unique poll identifier. */
    @PrimaryKey val id: Long,
    /** The title of the poll. */
    val name: String,
    @ColumnInfo(index = true) val eventId: Long,
    /** Status. */
    val status: Status,
    /** Date of last update of the poll. */
    @ColumnInfo(index = true) val updatedDate: Date
) {
    /**
     * Values are stored by ordinal, so reordering or inserting constants changes the meaning of
     * rows already saved.
     */
    enum class Status {
        STARTED, NOT_STARTED, FINISHED
    }

    /**
     * Room converter for an enumerated type [Status].
     */
    class StatusConverter {
        @TypeConverter
        fun toOrdinal(status: Status) = status.ordinal

        /**
         * A null or out-of-range ordinal falls back to NOT_STARTED instead of failing, so unknown
         * stored values read as not started.
         */
        @TypeConverter
        fun fromOrdinal(ordinal: Int?) = (ordinal
            ?.let { Status.values().getOrNull(it) })
            ?: Status.NOT_STARTED
    }
}
