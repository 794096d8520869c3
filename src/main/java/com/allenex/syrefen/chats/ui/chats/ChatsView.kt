/*
 * Inflates the chat list layout and connects it to a ChatsPresenter, which drives it through the
 * ChatsListView calls: the data, list and empty-view visibility, progress and refresh state. The
 * presenter is attached while the view is in a window and detached when it leaves. If setPresenter
 * has not run before the view is attached, the presenter never receives it. Row clicks and the add
 * button reach the presenter only while one is set.
 */
package com.allenex.syrefen.chats.ui.chats

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allenex.syrefen.attendees.NameJoiner
import com.allenex.syrefen.chats.LayoutResources
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.ui.common.adapter.space.SpaceModule
import com.allenex.syrefen.ui.common.view.LoadingView
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.AdapterItems
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.plug
import ui.holder.ViewHolder

/**
 * The chat list of an event: one row per chat (the other attendee, the last message, unread and
 * invitation marks), an empty view, and a button to start a chat.
 */
class ChatsView(context: Context) : FrameLayout(context), ChatsListView {

    /**
     * Null until setPresenter runs; every callback uses a safe call, so events that come earlier
     * are dropped.
     */
    private var presenter: ChatsPresenter? = null
    private val items = AdapterItems<AdapterItem>()

    private val refreshLayout: SwipeRefreshLayout
    private val list: RecyclerView
    private val emptyView: View
    private val progressView: LoadingView

    init {
        LayoutInflater.from(context).inflate(LayoutResources.chats_view, this, true)
        refreshLayout = findViewById(R.id.chatsRefreshLayout)
        list = findViewById(R.id.chatsItemsView)
        emptyView = findViewById(R.id.chatsEmptyView)
        progressView = findViewById(R.id.chatsProgressView)
        // The pull gesture is off; the spinner appears only through startRefreshing and
        // stopRefreshing.
        refreshLayout.isEnabled = false
        list.layoutManager = LinearLayoutManager(context)
        // Chat rows and SpaceModule items share one adapter over items; a row click hands its
        // ChatItem to the presenter.
        list.adapter = items.plug(ChatModule { item, _ -> presenter?.onItemClicked(item) }, SpaceModule())
        findViewById<View>(R.id.chatsAddButton).setOnClickListener { presenter?.onAddClicked() }
        // The loading indicator shows from creation until the presenter calls hideProgress.
        progressView.show()
    }

    fun setPresenter(presenter: ChatsPresenter) {
        this.presenter = presenter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        presenter?.detachView()
        super.onDetachedFromWindow()
    }

    override fun setChats(items: List<AdapterItem>) = this.items.setData(items)

    override fun showItems() {
        list.visibility = View.VISIBLE
    }

    override fun hideItems() {
        list.visibility = View.GONE
    }

    override fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
    }

    override fun hideEmptyView() {
        emptyView.visibility = View.GONE
    }

    override fun hideProgress() = progressView.hide()

    override fun startRefreshing() {
        refreshLayout.isRefreshing = true
    }

    override fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    private class ChatModule(click: (ChatItem, Int) -> Unit) : AdapterModule<ViewHolder<View>, ChatItem>(click) {

        override fun createViewHolder(parent: ViewGroup): ViewHolder<View> =
            ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.chats_item_view, parent, false))

        override fun bindViewHolder(holder: ViewHolder<View>, item: ChatItem) {
            val view = holder.view
            view.findViewById<TextView>(R.id.chatsItemName).text = NameJoiner.join(item.user.firstName, item.user.lastName)
            view.findViewById<TextView>(R.id.chatsItemText).text = item.text
            // Relative to now at minute resolution, so a message sent 5 minutes ago reads as "5
            // minutes ago" and never counts seconds.
            view.findViewById<TextView>(R.id.chatsItemTime).text =
                DateUtils.getRelativeTimeSpanString(item.lastUpdateTime.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
            // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether it shows
            // or not; pending chats are marked as well as unread ones.
            view.findViewById<View>(R.id.chatsItemUnread).visibility =
                if (item.hasUnreadMessages || item.pending) View.VISIBLE else View.INVISIBLE
        }

        /**
         * A row is identified by its event and the other attendee, so new text or a new time for
         * the same chat updates that row in place instead of replacing it.
         */
        override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem) =
            oldItem.eventId == newItem.eventId && oldItem.user.id == newItem.user.id
    }
}
