/*
 * A SwipeRefreshLayout that shows a chat's messages in a reversed list, with an input field, a
 * send button and an invitation panel. It forwards user events to a ChatPresenter, and the
 * presenter drives the view back through the ChatAction methods. setPresenter must be called
 * before the view is attached or any listener fires, because the attach, scroll, text and click
 * callbacks read the lateinit presenter. Rows arrive through setItems into an AdapterItems plugged
 * with message, unread, date and status modules. Once the app bar has fully collapsed,
 * AppBarScrollHandler calls onShowMessages after a delay.
 */
package com.allenex.syrefen.chats.ui.messages

import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.inputmethod.EditorInfo
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.chats.contract.ChatAction
import com.allenex.syrefen.chats.contract.ChatPresenter
import com.allenex.syrefen.chats.ui.messages.invitation.ChatInvitationView
import com.allenex.syrefen.chats.ui.messages.invitation.InvitationPresenter
import com.allenex.syrefen.chats.ui.messages.item.DateModule
import com.allenex.syrefen.chats.ui.messages.item.MessageModule
import com.allenex.syrefen.chats.ui.messages.item.StatusItemModule
import com.allenex.syrefen.chats.ui.messages.item.UnreadModule
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.hide
import com.allenex.syrefen.ui.attributes.animation.show
import com.allenex.syrefen.ui.common.adapter.linearLayoutManager
import com.allenex.syrefen.ui.common.behaviour.AppBarLayoutBehavior
import com.allenex.syrefen.ui.common.behaviour.EnabledChangeListener
import com.allenex.syrefen.utils.KeyboardUtils
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.AdapterItems
import com.minyushov.adapter.plug
import kotlinx.android.synthetic.main.chat_messages_view.view.*

internal class ChatMessagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(ContextThemeWrapper(context, R.style.Theme_Syrefen_Chat), attrs),
        ChatAction,
        ViewLifecycle,
        EnabledChangeListener {

    // Assigned only by setPresenter; any read before that throws
    // UninitializedPropertyAccessException.
    private lateinit var presenter: ChatPresenter
    // Backs chatMessagesItemsView; setItems replaces its whole list, and init plugs the row
    // modules into it.
    private val adapter = AdapterItems<AdapterItem>()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Registers this view as the presenter's ChatAction target once it is attached.
        presenter.onActionSelected(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter.onStart()
    }

    override fun onViewAppeared() {
        presenter.onViewAppeared()
    }

    override fun onViewDestroyed() {
        presenter.onViewDestroyed()
    }

    override fun onViewDisappeared() {
        presenter.onViewDisappeared()
        // Closes the soft keyboard so it does not stay open after the chat leaves the screen.
        KeyboardUtils.hideKeyboard(this)
    }

    override fun clearInput() {
        chatMessagesInputView.setText("")
    }

    override fun hideInput() {
        // Focus is cleared before the group is hidden and the keyboard closed, so the gone field
        // does not keep focus.
        chatMessagesInputView.clearFocus()
        chatMessagesInputGroup.visibility = View.GONE
        KeyboardUtils.hideKeyboard(chatMessagesInputView)
    }

    override fun hideInvitation() {
        chatMessagesInvitationView.visibility = View.GONE
    }

    override fun hideNoConnection() {
        chatMessagesNoConnectionView.hide()
    }

    override fun hideProgress() {
        chatMessagesProgressView.hide()
    }

    override fun setItems(items: List<AdapterItem>, scrollToStart: Boolean) {
        adapter.setData(items) {
            // The scroll is done in the callback given to setData, not right after the call.
            if (scrollToStart) {
                scrollViewToTop(chatMessagesItemsView)
            }
        }
    }

    override fun setSendButtonEnabled(enabled: Boolean) {
        chatMessagesSendButton.isEnabled = enabled
    }

    override fun setTint(@ColorInt colorPrimary: Int) {
        // Colors pair with states by index: enabled gives colorPrimary, and the empty state set
        // matches any state, giving blue_grey. The empty set must stay last, or it would match
        // before the enabled state.
        val states = enabledStates
        val colors = intArrayOf(colorPrimary, ContextCompat.getColor(context, R.color.blue_grey))

        ImageViewCompat.setImageTintList(chatMessagesSendButton, ColorStateList(states, colors))

        // The invitation panel takes the same primary color as the enabled send button.
        chatMessagesInvitationView.setBackgroundColor(colorPrimary)
    }

    override fun showAuthorizeAlert() {
        AlertDialog.Builder(context)
                .setMessage(R.string.chat_alert_authorize)
                .setPositiveButton(R.string.auth_enter) { _, _ -> presenter.onSignIn() }
                .setNegativeButton(R.string.common_cancel, null)
                .show()
    }

    override fun showError(@StringRes error: Int) {
        AlertDialog.Builder(context)
                .setMessage(error)
                .setPositiveButton(R.string.common_ok, null)
                .show()
    }

    override fun showInput(animated: Boolean) {
        chatMessagesInputGroup.visibility = View.VISIBLE

        // The keyboard opens only when animated is true; otherwise the group just becomes visible.
        if (animated) {
            KeyboardUtils.showKeyboard(chatMessagesInputView)
        }
    }

    override fun showInvitation() {
        chatMessagesInvitationView.visibility = View.VISIBLE
    }

    override fun showNoConnection() {
        chatMessagesNoConnectionView.show()
    }

    override fun showProgress() {
        chatMessagesProgressView.show(startDelay = 500)
    }

    override fun stopRefreshing() {
        isRefreshing = false
    }

    override fun onEnabledChanged(appBar: AppBarLayout, enabled: Boolean) {
        // Each call registers a new handler, which removes itself after it fires. The bar then
        // collapses, animated only when enabled is true, and AppBarLayoutBehavior.setEnabled is
        // given false for it.
        val handler = AppBarScrollHandler(appBar, presenter)

        appBar.addOnOffsetChangedListener(handler)
        appBar.setExpanded(false, enabled)
        AppBarLayoutBehavior.setEnabled(appBar, false)
    }

    fun refresh() {
        presenter.onShowMessages()
    }

    fun setInvitationPresenter(presenter: InvitationPresenter) {
        // When the invitation succeeds, the input is shown with the keyboard opened.
        presenter.setSuccessAction {
            showInput(true)
        }
        chatMessagesInvitationView.setPresenter(presenter)
    }

    fun setPresenter(presenter: ChatPresenter) {
        this.presenter = presenter
    }

    override fun restartRefreshing() {
        // Clearing the flag first makes the spinner start again even when it was already
        // refreshing.
        stopRefreshing()
        isRefreshing = true
    }

    init {
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        // Swipe-to-refresh starts disabled.
        isEnabled = false
        setColorSchemeResources(R.color.lightish_blue)

        // this.context is the themed wrapper passed to super; inside init a bare context is the
        // constructor parameter without the chat theme.
        inflate(this.context, R.layout.chat_messages_view, this)

        // With reverseLayout, adapter position 0 is drawn at the bottom and the list grows upward.
        val manager = linearLayoutManager(context, reverseLayout = true)

        chatMessagesItemsView.run {
            layoutManager = manager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = Unit
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Positions are adapter indices: with the reversed layout, firstVisible is the
                    // lowest row on screen and lastVisible the highest.
                    val firstVisible = manager.findFirstVisibleItemPosition()
                    val lastVisible = manager.findLastVisibleItemPosition()

                    presenter.onPageScrolled(firstVisible, lastVisible)
                }
            })
        }

        chatMessagesInputView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val attachment = chatMessagesInputView.text.toString()
                presenter.onAttachmentChosen(attachment)
                true
            } else {
                false
            }
        }

        chatMessagesInputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) = Unit
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // The whole current text is passed on every change, not just the changed range.
                presenter.onTextChanged(text.toString())
            }
        })

        chatMessagesSendButton.run {
            // Stays disabled until the presenter calls setSendButtonEnabled.
            isEnabled = false
            setOnClickListener {
                // The input of this view: inside run, a bare synthetic name is looked up in the button.
                val attachment = this@ChatMessagesView.chatMessagesInputView.text.toString()
                presenter.onAttachmentChosen(attachment)
            }
        }

        // Rows call these with a String, which is passed unchanged to the presenter.
        val resendAction: (String) -> Unit = { presenter.onMessageSent(it) }
        val deleteAction: (String) -> Unit = { presenter.onMessageDeleted(it) }

        // Six modules render the incoming, outgoing, unread, date, waiting and declined rows.
        chatMessagesItemsView.adapter = adapter.plug(
            MessageModule.IncomingModule(context, resendAction, deleteAction),
            MessageModule.OutgoingModule(context, resendAction, deleteAction),
            UnreadModule(),
            DateModule(context),
            StatusItemModule.WaitingModule(),
            StatusItemModule.DeclinedModule()
        )
    }

    private fun scrollViewToTop(view: RecyclerView) {
        (view.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }

    // Once the app bar is fully collapsed, asks the presenter to load more after the animation duration.
    private class AppBarScrollHandler(
        private val appBarLayout: AppBarLayout,
        private val presenter: ChatPresenter?
    ) : Handler(Looper.getMainLooper()), AppBarLayout.OnOffsetChangedListener {

        /**
         * Read once from resources and used as the delay for sendEmptyMessageDelayed.
         */
        private val animationDuration = appBarLayout.context.resources
                .getInteger(R.integer.animation_duration)
                .toLong()

        override fun handleMessage(msg: Message) {
            // What value 1 is the only message this handler sends. The listener is removed before
            // the presenter call, so later collapses schedule nothing.
            if (msg.what == 1) {
                appBarLayout.removeOnOffsetChangedListener(this)

                presenter?.onShowMessages()
            }
        }

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // verticalOffset runs from 0 when expanded to minus totalScrollRange when collapsed;
            // with a range of 168, an offset of -168 gives 168 == 168.
            val isCollapsed = -verticalOffset == appBarLayout.totalScrollRange
            // The offset callback can repeat while the bar stays collapsed; hasMessages keeps more
            // than one delayed message from being queued.
            val isScheduled = hasMessages(1)

            if (isCollapsed && !isScheduled) {
                sendEmptyMessageDelayed(1, animationDuration)
            }
        }
    }

    companion object {
        /**
         * Shared by every instance; the order must match the colors array in setTint.
         */
        private val enabledStates = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
    }
}
