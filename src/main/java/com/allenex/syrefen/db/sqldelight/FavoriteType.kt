package com.allenex.syrefen.db.sqldelight

/**
 * Kind of entity a favorite row points at; stored by name in favorite.type.
 */
enum class FavoriteType { SESSION, ATTENDEE }
