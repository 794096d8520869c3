/*
 * Pairs a room id with one Room.Status value.
 */
package garnevan.data

data class RoomStatus(val id: String, val status: Room.Status)
