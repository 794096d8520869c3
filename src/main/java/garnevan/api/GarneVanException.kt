/*
 * Base exception of the chat client, made from a message or from a cause.
 */
package garnevan.api

/**
 * A failure of the chat client: a transport error, or a reply it could not read.
 */
open class GarneVanException : Exception {

    constructor(message: String) : super(message)

    constructor(cause: Throwable) : super(cause)
}
