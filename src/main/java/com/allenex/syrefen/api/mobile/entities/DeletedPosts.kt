/*
 * Carries identifiers of deleted posts; the list may be null.
 */
package com.allenex.syrefen.api.mobile.entities

data class DeletedPosts(private val postsIds: List<Long>? = null)
