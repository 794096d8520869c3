/*
 * Subscribes to a named stream for one room; unlike the method requests, it ignores the reply body
 * and completes with its own request id.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonObject
import app.hash.set
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.subscription.Subscription

internal class SubscribeRequest(private val requestId: String,
                                private val subscription: Subscription,
                                private val emitter: SingleEmitter<String>) : Request2 {

    override fun onSuccess(json: JsonObject?) {
        // The JSON, possibly null, is never examined, so any reply counts as success.
        emitter.onSuccess(requestId)
    }

    override fun onError(throwable: Throwable) {
        emitter.onError(GarneVanException(throwable))
    }

    override fun toJson(): String {
        // Uses msg sub rather than method, with the subscription's name in place of a method name.
        return JsonObject().apply {
            set("msg", "sub")
            set("name", subscription.name)
            set("id", requestId)
            set("params", com.google.gson.JsonArray().apply {
                add(subscription.roomId)
                add(false)
            })
        }.toString()
    }
}
