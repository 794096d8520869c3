package garnevan.api.websocket.subscription

/**
 * A server stream: its name and the key it is opened with (a room id, or "USERID/rooms-changed").
 */
class Subscription(val name: String, val roomId: String)
