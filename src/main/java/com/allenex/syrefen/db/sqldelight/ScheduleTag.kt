/*
 * Links a tag's name, Color and TagVisibility to a session id, and Impl is its data class.
 */
package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color

interface ScheduleTag {
    val name: String
    val color: Color
    val visibility: TagVisibility
    val sessionId: Long

    data class Impl (
        override val name: String,
        override val color: Color,
        override val visibility: TagVisibility,
        override val sessionId: Long
    ) : ScheduleTag {
        /**
         * Prints each field on its own line, and trimMargin strips the leading '|' markers.
         */
        override fun toString(): String = """
    |ScheduleTag.Impl [
    |  name: $name
    |  color: $color
    |  visibility: $visibility
    |  sessionId: $sessionId
    |]
    """.trimMargin()
    }
}
