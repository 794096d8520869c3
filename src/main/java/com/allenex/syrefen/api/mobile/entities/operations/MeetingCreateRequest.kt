/*
 * Asks for a meeting from userFromId to userToId at placeInfo; subject may be null.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class MeetingCreateRequest(
        val userFromId: Long,
        val userToId: Long,
        val subject: String?,
        val placeInfo: MeetingLocationRequest
)
