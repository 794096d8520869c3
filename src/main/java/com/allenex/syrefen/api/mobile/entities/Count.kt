/*
 * Holds a count tied to a session id; equality and hashing use both values.
 */
package com.allenex.syrefen.api.mobile.entities

class Count {

    /**
     * Setters are private, so other code only reads these values; a new instance holds zero for
     * both.
     */
    var count: Long = 0
        private set

    var sessionId: Long = 0
        private set

    override fun equals(other: Any?) = this === other ||
            other is Count && sessionId == other.sessionId && count == other.count

    override fun hashCode() = 31 * sessionId.hashCode() + count.hashCode()

    override fun toString() = "Count(sessionId=$sessionId, count=$count)"
}
