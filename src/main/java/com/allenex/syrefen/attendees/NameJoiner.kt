/*
 * Joins an optional first name and last name into one display string, skipping empty parts, and
 * exposes the same function through an object.
 */
package com.allenex.syrefen.attendees

/**
 * For example, ("A", null) gives "A", ("", "B") gives "B", and two empty or null names give "".
 */
fun join(firstName: String?, lastName: String?): String =
    if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
        "$firstName $lastName"

    } else if (firstName.isNullOrEmpty()) {
        lastName ?: ""

    } else if (lastName.isNullOrEmpty()) {
        firstName ?: ""

    } else {
        ""
    }

/**
 * Holder through which callers reach [join].
 */
object NameJoiner {
    /**
     * The fully qualified call reaches the top-level join, while an unqualified call would resolve
     * to this member and recurse.
     */
    fun join(firstName: String?, lastName: String?): String = com.allenex.syrefen.attendees.join(firstName, lastName)
}
