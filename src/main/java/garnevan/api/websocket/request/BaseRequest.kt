/*
 * Turns a raw JSON reply into the outcome of an RxJava Single: each subclass builds its request
 * text and parses the result field, while this base decides between success and error.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanApiException
import garnevan.api.GarneVanException
import garnevan.api.websocket.ResponseParser

internal abstract class BaseRequest<out T>(private val emitter: SingleEmitter<T>) : Request2 {

    override fun onSuccess(json: JsonObject?) {
        if (json == null) {
            emitter.onError(GarneVanException("Response is null"))
            return
        }

        // A reply without a result field counts as an API error, and its error field is parsed
        // instead.
        val resultField = json.get("result")
        if (resultField == null) {
            val error = ResponseParser.parseError(json.get("error"))
            emitter.onError(GarneVanApiException(error))
            return
        }

        emitter.onSuccess(parseResult(resultField))
    }

    override fun onError(throwable: Throwable) {
        emitter.onError(GarneVanException(throwable))
    }

    protected abstract fun parseResult(result: JsonElement): T
}
