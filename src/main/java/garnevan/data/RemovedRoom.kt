/*
 * The id of a removed room and, if known, when it was removed.
 */
package garnevan.data

import java.util.Date

data class RemovedRoom(val id: String,
                       val removeDate: Date?)
