/*
 * Holds the reason, type, code and message of an API error.
 */
package garnevan.data

data class Error(
        val reason: String,
        val errorType: String,
        val code: String,
        val message: String) {
    companion object
}
