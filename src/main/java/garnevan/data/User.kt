package garnevan.data

/**
 * status is the presence the server reports ("online", "offline"...), null when it sends none.
 */
data class User(val id: String,
                val username: String,
                val name: String?,
                val status: String?)
