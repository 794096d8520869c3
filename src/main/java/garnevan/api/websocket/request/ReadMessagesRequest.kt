/*
 * Marks a room's messages as read and reports whether the server answered with the number 1.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.hash.stringArray
import app.hash.set
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException

internal class ReadMessagesRequest(private val requestId: String,
                                   private val roomId: String,
                                   emitter: SingleEmitter<Boolean>) : BaseRequest<Boolean>(emitter) {
    override fun parseResult(result: JsonElement): Boolean {
        // Only a primitive result passes; an object, an array or a JSON null raises the exception,
        // and a result of 1 yields true while any other number yields false.
        val jsonPrimitive = if (result.isJsonPrimitive) result else null
        jsonPrimitive ?: throw GarneVanException("Unexpected response: result is missing")

        return jsonPrimitive.asInt == 1
    }

    override fun toJson(): String {
        return JsonObject().apply {
            set("msg", "method")
            set("method", "readMessages")
            set("id", requestId)
            set("params", stringArray(roomId))
        }.toString()
    }
}
