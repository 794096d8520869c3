/*
 * Asks for the users of one room and turns the records array in the reply into a list of users.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.hash.set
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.ResponseParser
import garnevan.data.User

internal class GetUsersOfRoomRequest(private val requestId: String,
                                     private val roomId: String,
                                     emitter: SingleEmitter<List<User>>) : BaseRequest<List<User>>(emitter) {
    override fun parseResult(result: JsonElement): List<User> {
        // Both checks fall back to null, so a result that is not an object, or records that are
        // not an array, end in the exception below.
        val records = if (result.isJsonObject) result.asJsonObject.get("records") else null
        val array = if (records?.isJsonArray == true) records.asJsonArray else null

        if (array != null) {
            val users = mutableListOf<User>()
            for (element  in array) {
                val user = ResponseParser.parseUser(element)
                // Elements the parser cannot read as a user are skipped, so the list may be
                // shorter than the array, or empty.
                if (user != null) users.add(user)
            }
            return users
        }

        throw GarneVanException("Unexpected response: array expected")
    }

    override fun toJson(): String {
        return JsonObject().apply {
            set("msg", "method")
            set("method", "getUsersOfRoom")
            set("id", requestId)
            set("params", com.google.gson.JsonArray().apply {
                add(roomId)
                add(true)
            })
        }.toString()
    }
}
