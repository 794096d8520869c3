package com.allenex.syrefen.favorites

/**
 * The attendee screens' name for the favorites manager: they call its addFavorite(eventId, attendeeId,
 * isFavorite), the one binding in the favorites module.
 */
typealias FavoritesInteractor = FavoritesManager
