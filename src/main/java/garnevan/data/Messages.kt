/*
 * A batch of messages plus a count of unread ones not loaded.
 */
package garnevan.data

data class Messages(
        val messages: List<Message>,
        val unreadNotLoaded: Int)
