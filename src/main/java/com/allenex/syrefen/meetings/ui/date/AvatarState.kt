package com.allenex.syrefen.meetings.ui.date

/**
 * User avatar state
 */
sealed class AvatarState {

    /**
     * Avatar is visible
     */
    data class Visible(val avatar: String?): AvatarState()

    /**
     * Avatar is not visible
     */
    object Hidden: AvatarState()
}
