/*
 * Receives the chat view's lifecycle, scrolling, text input, message, attachment, sign-in and
 * action events, one method per event.
 */
package com.allenex.syrefen.chats.contract

interface ChatPresenter {

    fun onStart()

    fun onViewAppeared()

    fun onViewDisappeared()

    fun onViewDestroyed()

    fun onAttachmentChosen(attachment: String)

    fun onMessageDeleted(messageId: String?)

    fun onMessageSent(message: String?)

    fun onPageScrolled(firstVisible: Int, lastVisible: Int)

    fun onSignIn()

    fun onActionSelected(action: ChatAction)

    fun onShowMessages()

    fun onTextChanged(text: String)
}
