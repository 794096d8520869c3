/*
 * Wraps any server method call. toJson writes a method message from the method name, the request
 * id and the params array exactly as given. parseResult passes the reply's result element to the
 * supplied parse function. The emitter goes to BaseRequest unchanged.
 */
package garnevan.api.websocket.request

import app.hash.set
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter

/**
 * A method call whose params are given as they are sent and whose result is read by parse.
 */
internal class MethodRequest<T>(private val requestId: String,
                                private val method: String,
                                private val params: JsonArray,
                                emitter: SingleEmitter<T>,
                                private val parse: (JsonElement) -> T) : BaseRequest<T>(emitter) {

    /**
     * Any exception thrown by parse propagates out of parseResult unchanged.
     */
    override fun parseResult(result: JsonElement): T = parse(result)

    override fun toJson(): String {
        return JsonObject().apply {
            set("msg", "method")
            set("method", method)
            set("id", requestId)
            set("params", params)
        }.toString()
    }
}
