/*
 * Contract for the invitation panel's presenter: view binding, a success callback and the two
 * actions.
 */
package com.allenex.syrefen.chats.ui.messages.invitation

internal interface InvitationPresenter {
    fun attach(view: InvitationScreen)

    fun detach()

    fun setSuccessAction(action: () -> Unit)

    fun accept()

    fun decline()
}
