/*
 * Three callbacks of a socket connection: connect gets the new session's id, onDisconnected a
 * flag, onError the failure.
 */
package garnevan.api.websocket.network

/**
 * Connection events of the websocket api.
 */
interface SocketListener {

    /** The server accepted the connection and opened the session sessionId. */
    fun connect(sessionId: String)

    fun onDisconnected(closedByServer: Boolean)

    /** The connection could not be opened, or the server refused the protocol. */
    fun onError(throwable: Throwable)
}
