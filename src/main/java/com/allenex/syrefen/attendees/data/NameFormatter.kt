package com.allenex.syrefen.attendees.data

// Joins first and last name with a space, skipping whichever part is missing.
fun joinNames(first: String?, last: String?): String {
    return when {
        // Both present: "Ann" and "Lee" give "Ann Lee".
        !first.isNullOrEmpty() && !last.isNullOrEmpty() -> "$first $last"
        // Null and empty count the same, so "" and "Lee" give "Lee".
        first.isNullOrEmpty() -> last.orEmpty()
        last.isNullOrEmpty() -> first.orEmpty()
        else -> ""
    }
}

/**
 * Holder through which callers reach [joinNames]; [format] gives the same display name.
 */
object NameFormatter {
    fun joinNames(first: String?, last: String?): String = com.allenex.syrefen.attendees.data.joinNames(first, last)

    fun format(first: String?, last: String?): String = joinNames(first, last)
}
