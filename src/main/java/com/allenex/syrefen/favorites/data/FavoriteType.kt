/*
 * Kinds of entity a favorite can point to, mapped to the database enum.
 */
package com.allenex.syrefen.favorites.data

enum class FavoriteType {
    SESSION,
    ATTENDEE
}
