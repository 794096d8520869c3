/*
 * Builds the setRoomStatus method call with two params, target and then the action as a lowercase
 * word. It reads the reply into a RoomStatus through ResponseParser. A reply without a room status
 * fails the request instead of yielding null, so the result type stays non-null.
 */
package garnevan.api.websocket.request

import app.hash.set
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import garnevan.api.GarneVanException
import garnevan.api.websocket.ResponseParser
import garnevan.data.RoomStatus
import io.reactivex.SingleEmitter

/**
 * Accepts or declines the invitation of a direct room; target is the room id or the other user's id.
 */
internal class SetRoomStatusRequest(private val requestId: String,
                                    private val target: String,
                                    private val action: Action,
                                    emitter: SingleEmitter<RoomStatus>) : BaseRequest<RoomStatus>(emitter) {

    enum class Action {
        ACCEPT,
        DECLINE
    }

    /**
     * A null from ResponseParser.parseRoomStatus becomes a GarneVanException, so callers never see
     * a missing status as a value.
     */
    override fun parseResult(result: JsonElement): RoomStatus =
            ResponseParser.parseRoomStatus(result) ?: throw GarneVanException("Unexpected response: room status is missing")

    override fun toJson(): String {
        return JsonObject().apply {
            set("msg", "method")
            set("method", "setRoomStatus")
            set("id", requestId)
            set("params", JsonArray().apply {
                add(target)
                // The when covers every Action, so a new constant will not compile until it is
                // mapped to its wire word.
                add(when (action) {
                    Action.ACCEPT -> "accept"
                    Action.DECLINE -> "decline"
                })
            })
        }.toString()
    }
}
