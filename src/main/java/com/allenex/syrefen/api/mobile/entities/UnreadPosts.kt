/*
 * Unread count and last post for a theme; all three fields are nullable and default to null.
 */
package com.allenex.syrefen.api.mobile.entities

data class UnreadPosts(
        private val themeId: Long? = null,
        private val unreadCount: Long? = null,
        private val lastPost: String? = null
)
