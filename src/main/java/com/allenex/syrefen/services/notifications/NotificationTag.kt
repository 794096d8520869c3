/*
 * Wraps a tag name with equality and hashing based only on that name; the companion builds
 * "event-" and "u-" prefixed tags from ids.
 */
package com.allenex.syrefen.services.notifications

class NotificationTag(
        @JvmField val name: String
) {
    companion object {
        fun createEventTag(id: Long) = NotificationTag("event-$id")

        fun createUserTag(id: Long) = NotificationTag("u-$id")
    }

    /**
     * The regex is compiled on each call and must match the whole name, e.g. "event-\\d+" matches
     * "event-7".
     */
    fun matches(regex: String) = Regex(regex).matches(name)

    override fun equals(other: Any?) =
            when {
                this === other -> true
                other is NotificationTag -> name == other.name
                else -> false
            }

    override fun hashCode() = name.hashCode()

    override fun toString() = "NotificationTag(name=$name)"
}
