/*
 * Turns Gson trees from the chat server into the client's data classes. Every parser takes a
 * possibly null element and returns null when the element has the wrong shape or lacks a required
 * field, so callers decide whether that is an error. Optional fields fall back to defaults, and
 * list parsers drop entries they cannot read instead of failing the whole reply.
 */
package garnevan.api.websocket

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import garnevan.data.ApiError
import garnevan.data.Message
import garnevan.data.Messages
import garnevan.data.RemovedRoom
import garnevan.data.Room
import garnevan.data.RoomStatus
import garnevan.data.RoomUpdate
import garnevan.data.Token
import garnevan.data.User
import java.util.Date

/**
 * Reads the server's JSON into the data classes; each parser returns null for a value it cannot read.
 * Dates are EJSON ({"$date": millis}) or plain millis.
 */
object ResponseParser {

    fun parseError(json: JsonElement?): ApiError? {
        // Only a non-object gives null; an object with none of the fields gives an ApiError of
        // four empty strings.
        val error = json.obj() ?: return null
        return ApiError(error.string("reason").orEmpty(),
                error.string("errorType").orEmpty(),
                error.string("error").orEmpty(),
                error.string("message").orEmpty())
    }

    fun parseToken(json: JsonElement?): Token? {
        val token = json.obj() ?: return null
        // The id and the token are required; a missing or unreadable expiry just leaves it null.
        return Token(token.string("id") ?: return null,
                token.string("token") ?: return null,
                parseDate(token.get("tokenExpires")))
    }

    fun parseUser(json: JsonElement?): User? {
        val user = json.obj() ?: return null
        val id = user.string("_id") ?: return null
        // A user without a username is named by its id.
        return User(id, user.string("username") ?: id, user.string("name"), user.string("status"))
    }

    fun parseMessage(json: JsonElement?): Message? {
        val message = json.obj() ?: return null
        // The _id and rid are required; a missing text becomes empty, and the type, user and dates
        // are optional.
        return Message(message.string("_id") ?: return null,
                parseMessageType(message.string("t")),
                message.string("rid") ?: return null,
                message.string("msg").orEmpty(),
                parseUser(message.get("u")),
                parseDate(message.get("ts")),
                parseDate(message.get("_updatedAt")))
    }

    /** {"messages": messages, "unreadNotLoaded": n}; messages that cannot be read are left out. */
    fun parseMessages(json: JsonElement?): Messages? {
        val result = json.obj() ?: return null
        val messages = result.get("messages")?.takeIf { it.isJsonArray }?.asJsonArray ?: return null
        // A missing unreadNotLoaded count reads as 0.
        return Messages(messages.mapNotNull { parseMessage(it) }, result.int("unreadNotLoaded") ?: 0)
    }

    fun parseRoom(json: JsonElement?): Room? {
        val room = json.obj() ?: return null
        // The id is rid when present, else _id, and the name is fname, else name, else empty. open
        // defaults to true, alert to false, unread to 0, and a missing or unknown status to
        // ACCEPTED.
        return Room(room.string("rid") ?: room.string("_id") ?: return null,
                parseRoomType(room.string("t")),
                room.string("fname") ?: room.string("name").orEmpty(),
                room.get("open")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: true,
                room.get("alert")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false,
                room.int("unread") ?: 0,
                parseDate(room.get("ts")),
                parseDate(room.get("_updatedAt")),
                parseDate(room.get("ls")),
                parseRoomStatus(room.string("status")) ?: Room.Status.ACCEPTED,
                parseMessage(room.get("lastMessage")))
    }

    /** The result of rooms/get: {"update": rooms, "remove": {"_id", "_deletedAt"} objects}. */
    fun parseRooms(json: JsonElement?): Pair<List<Room>, List<RemovedRoom>>? {
        val result = json.obj() ?: return null
        // A missing or non-array list reads as empty, so only a non-object reply gives null.
        val update = result.get("update")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        val remove = result.get("remove")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        return update.mapNotNull { parseRoom(it) } to remove.mapNotNull { removed ->
            removed.obj()?.let { o -> o.string("_id")?.let { RemovedRoom(it, parseDate(o.get("_deletedAt"))) } }
        }
    }

    /** The args of a rooms-changed event: the change ("inserted", "updated", "removed") and the room. */
    fun parseRoomUpdate(args: JsonArray?): RoomUpdate? {
        if (args == null || args.size() < 2) return null
        // An unknown change name still yields an update, typed UNKNOWN, but an unreadable room
        // drops the whole update.
        val type = when (args[0].takeIf { it.isJsonPrimitive }?.asString) {
            "inserted" -> RoomUpdate.Type.INSERTED
            "updated" -> RoomUpdate.Type.UPDATED
            "removed" -> RoomUpdate.Type.REMOVED
            else -> RoomUpdate.Type.UNKNOWN
        }
        return RoomUpdate(type, parseRoom(args[1]) ?: return null)
    }

    /** The result of setRoomStatus: {"_id", "rid", "status"}. */
    fun parseRoomStatus(json: JsonElement?): RoomStatus? {
        val result = json.obj() ?: return null
        // Both a room id and a status matching a Room.Status name are required.
        return RoomStatus(result.string("rid") ?: result.string("_id") ?: return null,
                parseRoomStatus(result.string("status")) ?: return null)
    }

    fun parseDate(json: JsonElement?): Date? = when {
        json == null || json.isJsonNull -> null
        // An object recurses into its $date field; a string, a boolean or an object without $date
        // gives null rather than an error.
        json.isJsonObject -> parseDate(json.asJsonObject.get("\$date"))
        json.isJsonPrimitive && json.asJsonPrimitive.isNumber -> Date(json.asLong)
        else -> null
    }

    private fun parseRoomStatus(status: String?): Room.Status? =
            Room.Status.values().firstOrNull { it.name.equals(status, ignoreCase = true) }

    private fun parseRoomType(type: String?) = when (type) {
        "d" -> Room.Type.DIRECT
        "c" -> Room.Type.PUBLIC
        "p" -> Room.Type.PRIVATE
        "l" -> Room.Type.LIVE
        else -> Room.Type.UNKNOWN
    }

    private fun parseMessageType(type: String?) = when (type) {
        // A missing or unknown type code reads as UNSPECIFIED, the same as no type at all.
        null, "" -> Message.Type.UNSPECIFIED
        "r" -> Message.Type.ROOM_NAME_CHANGED
        "au" -> Message.Type.USER_ADDED
        "ru" -> Message.Type.USER_REMOVED
        "uj" -> Message.Type.USER_JOINED
        "ul" -> Message.Type.USER_LEFT
        "wm" -> Message.Type.WELCOME
        "rm" -> Message.Type.MESSAGE_REMOVED
        else -> Message.Type.UNSPECIFIED
    }

    private fun JsonElement?.obj(): JsonObject? = if (this != null && isJsonObject) asJsonObject else null

    /**
     * Any primitive is read as text, so a numeric field gives its digits; objects, arrays and JSON
     * null give null.
     */
    private fun JsonObject.string(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

    /**
     * Only numeric primitives count; a number sent as a string gives null.
     */
    private fun JsonObject.int(key: String): Int? = get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt
}
