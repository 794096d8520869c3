/*
 * Receives the list view and its clicks. attachView and detachView bracket the view's use.
 */
package com.allenex.syrefen.chats.ui.chats

/** The chat list's presenter, as its view calls it. */
interface ChatsPresenter {

    fun attachView(view: ChatsListView)

    fun detachView()

    fun onItemClicked(item: ChatItem)

    fun onAddClicked()
}
