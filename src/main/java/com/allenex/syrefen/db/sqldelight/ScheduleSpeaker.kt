/*
 * Pairs a speaker's nullable name, company and thumbnail with the session id it belongs to, and
 * Impl is its data class.
 */
package com.allenex.syrefen.db.sqldelight

interface ScheduleSpeaker {
    /**
     * Every text field may be null, so callers must handle a speaker with no name, company or
     * thumbnail.
     */
    val firstName: String?
    val lastName: String?
    val company: String?
    val thumbnail: String?
    val sessionId: Long

    data class Impl (
        override val firstName: String?,
        override val lastName: String?,
        override val company: String?,
        override val thumbnail: String?,
        override val sessionId: Long
    ) : ScheduleSpeaker {
        override fun toString(): String = """
    |ScheduleSpeaker.Impl [
    |  firstName: $firstName
    |  lastName: $lastName
    |  company: $company
    |  thumbnail: $thumbnail
    |  sessionId: $sessionId
    |]
    """.trimMargin()
    }
}
