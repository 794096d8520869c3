package garnevan.api.websocket.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import common.util.Hashing
import common.util.array
import common.util.pair
import common.util.put
import io.reactivex.v
import garnevan.api.GarneVanException
import garnevan.api.websocket.ResponseParser
import garnevan.data.Token

internal class LoginRequest(
        private val requestId: String,
        private val username: String,
        private val password: String,
        emitter: v<Token>
) : BaseRequest<Token>(emitter) {

    /**
     * A null from the token parser becomes an exception, so the emitter never receives a null
     * token.
     */
    override fun parseResult(result: JsonElement): Token =
            ResponseParser.parseToken(result) ?: throw GarneVanException("Unexpected response: token is missing")

    override fun toJson(): String {
        return JsonObject().apply {
            put("msg", "method")
            put("method", "login")
            put("id", requestId)
            put("params", array(JsonObject().apply {
                // The user is identified by username, nested as {"username": ...} under "user".
                put("user", "username" pair username)
                put("password", JsonObject().apply {
                    // The password is sent only as a SHA-256 digest; if hashing returns null an
                    // empty digest is sent and the server decides the outcome.
                    put("digest", Hashing.sha256(password) ?: "")
                    put("algorithm", "sha-256")
                })
            }))
        }.toString()
    }
}
