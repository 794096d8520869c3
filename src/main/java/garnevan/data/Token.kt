package garnevan.data

import java.util.Date

/**
 * The result of a login: the user id and the token to resume with.
 */
data class Token(val id: String,
                 val token: String,
                 val expireDate: Date?)
