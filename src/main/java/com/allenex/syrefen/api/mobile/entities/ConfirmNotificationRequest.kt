/*
 * Request body carrying an id plus event and profile ids.
 */
package com.allenex.syrefen.api.mobile.entities

class ConfirmNotificationRequest(
    @JvmField val id: String,
    @JvmField val eventId: Long,
    @JvmField val profileId: Long
)
