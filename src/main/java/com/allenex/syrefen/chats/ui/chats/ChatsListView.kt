/*
 * Lists the commands a presenter sends to the chat list screen.
 */
package com.allenex.syrefen.chats.ui.chats

import com.minyushov.adapter.AdapterItem

/** The chat list as its presenter drives it. */
interface ChatsListView {

    /**
     * Takes AdapterItem, so ChatItem rows can be mixed with other item types.
     */
    fun setChats(items: List<AdapterItem>)

    fun showItems()

    fun hideItems()

    fun showEmptyView()

    fun hideEmptyView()

    fun hideProgress()

    fun startRefreshing()

    fun stopRefreshing()
}
