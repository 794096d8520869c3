/*
 * Gson fills the private lists from the create and delete keys; the public properties give an
 * empty list instead of null when a key is absent.
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.SerializedName

/**
 * Reply of the favorites endpoints: favorites created and deleted since the given time. A missing
 * list reads as empty.
 */
class FavoritesResponse(
        @SerializedName("create")
        private val _created: List<FavoriteResponseCreate>? = null,
        @SerializedName("delete")
        private val _deleted: List<FavoriteResponseDelete>? = null
) {
    val created: List<FavoriteResponseCreate>
        get() = _created ?: emptyList()

    val deleted: List<FavoriteResponseDelete>
        get() = _deleted ?: emptyList()
}
