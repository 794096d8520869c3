package garnevan.data

/**
 * A method error as the server sends it ({"error": code, "reason", "message", "errorType"}).
 */
typealias ApiError = Error
