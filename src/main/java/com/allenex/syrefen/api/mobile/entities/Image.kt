package com.allenex.syrefen.api.mobile.entities

/**
 * Reply of an avatar upload: where the stored image can be loaded from.
 */
data class Image(
    val imageUrl: String
)
