/*
 * Carries a new post's text, an optional image id and an optional reply target id.
 */
package com.allenex.syrefen.api.mobile.entities

data class PostRequest(
    val text: String? = null,
    val imageId: Long? = null,
    val replyToId: Long? = null
)
