/*
 * Sends a chat message under a given message id and room id, and turns the server's result into a
 * Message.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.hash.elementArray
import app.hash.set
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.ResponseParser
import garnevan.data.Message

internal class SendMessageRequest(private val requestId: String,
                                  private val messageId: String,
                                  private val roomId: String,
                                  private val message: String,
                                  emitter: SingleEmitter<Message>) : BaseRequest<Message>(emitter) {
    override fun parseResult(result: JsonElement): garnevan.data.Message {
        return with(result) {
            // When the parser cannot build a Message, this exception is thrown out of parseResult
            // and so out of the base class's onSuccess, which does not catch it.
            return ResponseParser.parseMessage(result) ?: throw GarneVanException("Unexpected response: message is missing")
        }
    }

    /**
     * The params array holds one object whose _id, rid and msg fields carry the message id, the
     * room id and the text.
     */
    override fun toJson(): String {
        return JsonObject().apply {
            set("msg", "method")
            set("method", "sendMessage")
            set("id", requestId)
            set("params", elementArray(JsonObject().apply {
                set("_id", messageId)
                set("rid", roomId)
                set("msg", message)
            }))
        }.toString()
    }
}
