/*
 * A room's kind, name, flags, unread count, dates, status and, optionally, its last message.
 */
package garnevan.data

import java.util.Date

data class Room(val id: String,
                val type: Type,
                val name: String,
                val open: Boolean,
                val alert: Boolean,
                val unread: Int,
                val createDate: Date?,
                val updateDate: Date?,
                val lastSeenDate: Date?,
                val status: Status,
                val lastMessage: Message?) {
    enum class Type {
        DIRECT,
        PUBLIC,
        PRIVATE,
        LIVE,
        UNKNOWN
    }

    /**
     * Five states a room can be in, kept per room here and in RoomStatus.
     */
    enum class Status {
        ACCEPTED,
        WAITING,
        PENDING,
        DECLINED,
        BLOCKED,
    }
}
