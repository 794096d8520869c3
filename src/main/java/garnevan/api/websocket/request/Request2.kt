/*
 * A websocket request that serializes itself and receives the reply or a failure.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonObject

internal interface Request2 {

    fun onSuccess(json: JsonObject? = null)

    fun onError(throwable: Throwable)

    fun toJson(): String
}
