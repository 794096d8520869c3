/*
 * Names which of three actions (invite, apply or offer) the details screen presents, each carrying
 * whether that action is currently enabled.
 */
package com.allenex.syrefen.meetings.ui.details

sealed class ActionState(open val isActionEnabled: Boolean) {
    data class Invite(override val isActionEnabled: Boolean) : ActionState(isActionEnabled)

    data class Apply(override val isActionEnabled: Boolean) : ActionState(isActionEnabled)

    data class Offer(override val isActionEnabled: Boolean) : ActionState(isActionEnabled)
}
