package garnevan.api.websocket.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import common.util.array
import common.util.put
import io.reactivex.v
import garnevan.api.GarneVanException
import garnevan.api.websocket.ResponseParser
import garnevan.data.Message

internal class SendMessageRequest(private val requestId: String,
                                  private val messageId: String,
                                  private val roomId: String,
                                  private val message: String,
                                  emitter: v<Message>) : BaseRequest<Message>(emitter) {
    override fun parseResult(result: JsonElement): garnevan.data.Message {
        // The inner return exits the function directly, so the with block's own value is never
        // used.
        return with(result) {
            // A null from the message parser becomes an exception rather than a null message.
            return ResponseParser.parseMessage(result) ?: throw GarneVanException("Unexpected response: message is missing")
        }
    }

    override fun toJson(): String {
        return JsonObject().apply {
            put("msg", "method")
            put("method", "sendMessage")
            put("id", requestId)
            put("params", array(JsonObject().apply {
                // The message id is chosen by the caller and sent as "_id", so the same id can be
                // sent again.
                put("_id", messageId)
                put("rid", roomId)
                put("msg", message)
            }))
        }.toString()
    }
}
