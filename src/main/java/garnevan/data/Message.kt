/*
 * A chat message with its room, text, optional author and dates.
 */
package garnevan.data

import java.util.Date

data class Message(val id: String,
                   val type: Type,
                   val roomId: String,
                   val message: String,
                   val user: User?,
                   val createDate: Date?,
                   val updateDate: Date?) {
    /**
     * Kinds of message, from room events such as renames and joins to UNSPECIFIED.
     */
    enum class Type {
        ROOM_NAME_CHANGED,
        USER_ADDED,
        USER_REMOVED,
        USER_JOINED,
        USER_LEFT,
        WELCOME,
        MESSAGE_REMOVED,
        UNSPECIFIED,
    }
}
