/*
 * Carries a chat user's profile and event ids, a nullable password and Acl groups.
 */
package com.allenex.syrefen.chats.service

data class ChatServiceUser(
    val profileId: Long,
    val password: String?,
    val eventId: Long,
    val groups: Acl
)
