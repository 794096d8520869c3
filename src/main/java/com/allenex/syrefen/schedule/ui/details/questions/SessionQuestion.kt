/*
 * Holds one session question with its author, moderation, sync and like state, as the AdapterItem
 * bound by SessionQuestionAdapterModule.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import com.minyushov.adapter.AdapterItem
import java.util.Date

data class SessionQuestion(
    val id: Long,
    val serverId: String?,
    val deviceId: String?,
    val attendeeId: Long?,
    val eventId: Long,
    val sessionId: Long,
    val isDeleted: Boolean,
    val isAccepted: Boolean,
    val isSynced: Boolean,
    val isAnonymous: Boolean,
    val isRemovable: Boolean,
    val text: String,
    val createdAt: Date,
    val moderatedAt: Date?,
    val attendeeImage: String?,
    val attendeeName: String,
    val likeId: Long?,
    val likesCount: Int
) : AdapterItem {

    /**
     * Empty, it serves only as a receiver for companion extensions.
     */
    companion object
}
