package com.allenex.syrefen.multievent.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import com.allenex.syrefen.Color
import com.allenex.syrefen.Theme
import java.util.Date

/**
 * Room names the table after the class, and an id of 0 lets each insert assign the key.
 */
@Entity
data class Event(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    val uuid: String,
    val eventId: Long?,
    val eventPublicId: String?,
    val title: String?,
    val place: String?,
    val description: String?,
    val status: String?,
    val startDate: Date?,
    val endDate: Date?,
    val theme: Theme,
    val color: Color?,
    val iconUrl: String?,
    val backgroundUrl: String?,
    val thumbnailUrl: String?,
    val registrationLink: String?,
    val openButtonTitle: String?,
    val registerButtonTitle: String?,
    val registrationState: RegistrationState,
    val readyState: ReadyState,
    val hidden: Boolean
) {

    /**
     * Constants are stored by ordinal, so reordering them, or inserting one before an existing
     * one, changes the meaning of rows already saved.
     */
    enum class RegistrationState {
        UNAVAILABLE,
        IN_PROGRESS;

        class RegistrationStateConverter {

            /**
             * A null state is written as 0, so it reads back as UNAVAILABLE rather than null.
             */
            @TypeConverter
            fun toInt(state: RegistrationState?): Int =
                (state ?: UNAVAILABLE).ordinal

            // Out-of-range ordinals fall back to UNAVAILABLE
            @TypeConverter
            fun fromInt(integer: Int?): RegistrationState? =
                integer
                    ?.let { values().getOrNull(it) ?: UNAVAILABLE }
        }
    }

    enum class ReadyState {
        NOT_READY,
        READY;

        class ReadyStateConverter {
            /**
             * A null state writes 0 and reads back as NOT_READY; fromInt(7) gives NOT_READY and
             * fromInt(null) gives null.
             */
            @TypeConverter
            fun toInt(state: ReadyState?): Int =
                (state ?: NOT_READY).ordinal

            // Out-of-range ordinals fall back to NOT_READY
            @TypeConverter
            fun fromInt(integer: Int?): ReadyState? =
                integer
                    ?.let { values().getOrNull(it) ?: NOT_READY }
        }
    }
}
