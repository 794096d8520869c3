package garnevan.api.websocket.network

/**
 * What a chat session listens to: the connection events of the websocket api.
 */
interface ConnectionListener : SocketListener
