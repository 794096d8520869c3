/*
 * Holds a created post and its status string, both nullable.
 */
package com.allenex.syrefen.api.mobile.entities

data class CreatedPost(
    /**
     * Created post
     */
    private val post: Feed.Post? = null,
    /**
     * Status string
     */
    private val status: String? = null
)
