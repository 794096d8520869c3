/*
 * Sends a login call with the username and a digest of the password, and reads a token from the
 * result; a missing token raises an exception from parseResult.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.hash.hashString
import app.hash.elementArray
import app.hash.stringObject
import app.hash.set
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.ResponseParser
import garnevan.data.Token

internal class LoginRequest(
        private val requestId: String,
        private val username: String,
        private val password: String,
        emitter: SingleEmitter<Token>
) : BaseRequest<Token>(emitter) {

    override fun parseResult(result: JsonElement): Token =
            ResponseParser.parseToken(result) ?: throw GarneVanException("Unexpected response: token is missing")

    /**
     * The single params entry is an object that names the user by username and gives the password
     * as a digest field next to the algorithm name sha-256.
     */
    override fun toJson(): String {
        return JsonObject().apply {
            set("msg", "method")
            set("method", "login")
            set("id", requestId)
            set("params", elementArray(JsonObject().apply {
                set("user", stringObject("username", username))
                set("password", JsonObject().apply {
                    set("digest", password.hashString() ?: "")
                    set("algorithm", "sha-256")
                })
            }))
        }.toString()
    }
}
