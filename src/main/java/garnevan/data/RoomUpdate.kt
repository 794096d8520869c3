/*
 * A room together with whether it was inserted, updated or removed.
 */
package garnevan.data

data class RoomUpdate(val type: Type,
                      val room: Room) {
    enum class Type {
        INSERTED,
        UPDATED,
        REMOVED,
        UNKNOWN
    }
}
