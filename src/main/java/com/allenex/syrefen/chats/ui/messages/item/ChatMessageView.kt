/*
 * Chat message bubble whose layout comes from the styled android:layout attribute, falling back to
 * the incoming-message layout. Its status slot shows exactly one of three things: the date, a
 * progress spinner or an error icon. Tapping the error icon opens a popup with resend and delete
 * items. The chosen item calls the matching callback with the current messageId and does nothing
 * when that id is null. Only the latest popup is tracked, and it is dismissed on the next tap or
 * when the window stops being visible.
 */
package com.allenex.syrefen.chats.ui.messages.item

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.chats.LayoutResources
import com.allenex.syrefen.chats.MenuResources
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.text.TextLinks

@SuppressLint("ViewConstructor")
internal class ChatMessageView(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * Backing fields for onResendMessage and onDeleteMessage; each stays null until set.
     */
    private var resendCallback: ((id: String) -> Unit)? = null
    private var deleteCallback: ((id: String) -> Unit)? = null
    /**
     * Most recently shown popup, kept so a new tap or window hiding can dismiss it.
     */
    private var popupMenu: PopupMenu? = null

    private val messageText: TextView
    private val dateText: TextView
    private val progressBar: ProgressBar
    private val errorIcon: ImageView

    /**
     * Read when a menu item is clicked, not when the popup is built, so a view rebound to another
     * message acts on the new id.
     */
    var messageId: String? = null

    init {
        // defStyleAttr lets a theme or style choose the layout, and passing 0 as defStyleRes adds
        // no fallback style.
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.ChatMessageView,
            defStyleAttr,
            0
        )

        inflate(
            context,
            attributes.getResourceId(
                R.styleable.ChatMessageView_android_layout,
                LayoutResources.chat_messages_incoming_item_view
            ),
            this
        )

        // Recycled as soon as the layout id has been read, since nothing else is taken from the
        // attributes.
        attributes.recycle()

        messageText = findViewById(R.id.chat_message_text)
        TextLinks.linkify(messageText)

        dateText = findViewById(R.id.chat_message_date)
        progressBar = findViewById(R.id.chat_progress_bar)

        errorIcon = findViewById(R.id.chat_error)
        errorIcon.setOnClickListener {
            // Closes any earlier popup so repeated taps never stack menus.
            popupMenu?.dismiss()
            PopupMenu(this.context, errorIcon).apply {
                inflate(MenuResources.m_resend_message_popup)
                setOnMenuItemClickListener { item ->
                    messageId?.run {
                        when (item.itemId) {
                            R.id.resend_popup_item -> resendCallback?.invoke(this)
                            R.id.delete_popup_item -> deleteCallback?.invoke(this)
                            else -> {}
                        }
                    }

                    // Returns true for every item, so the click counts as handled even when
                    // messageId is null or the item is unknown.
                    true
                }

                show()

                popupMenu = this
            }
        }
    }

    var onResendMessage: ((id: String) -> Unit)?
        get() = resendCallback
        set(value) {
            resendCallback = value
        }

    var onDeleteMessage: ((id: String) -> Unit)?
        get() = deleteCallback
        set(value) {
            deleteCallback = value
        }


    /**
     * Each of the three show methods makes one indicator VISIBLE and the other two GONE, keeping
     * the states exclusive.
     */
    fun showDate() {
        dateText.visibility = VISIBLE
        progressBar.visibility = GONE
        errorIcon.visibility = GONE
    }

    fun showProgress() {
        dateText.visibility = GONE
        progressBar.visibility = VISIBLE
        errorIcon.visibility = GONE
    }

    fun showError() {
        dateText.visibility = GONE
        progressBar.visibility = GONE
        errorIcon.visibility = VISIBLE
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // Either INVISIBLE or GONE closes the popup, so it does not remain over a screen that is
        // no longer shown.
        if (visibility != View.VISIBLE) {
            popupMenu?.dismiss()
        }
    }


    /**
     * Passing null leaves the date text empty.
     */
    fun setDate(date: String?) {
        dateText.text = date
    }

    fun setMessage(message: CharSequence) {
        messageText.text = message
    }
}
