package com.allenex.syrefen.chats.ui.chat

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.allenex.syrefen.chats.LayoutResources
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import flow.Flow

/**
 * The chat screen: a toolbar (back, the attendee's name) over the messages view, which gets the
 * screen's lifecycle.
 */
internal class ChatView(context: Context) : LinearLayout(context), ViewLifecycle {

    private val toolbar: Toolbar
    private val container: FrameLayout

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        inflate(context, LayoutResources.chat_view, this)
        toolbar = findViewById(R.id.chat_toolbar)
        container = findViewById(R.id.chat_container)
        toolbar.setNavigationOnClickListener { Flow.get(it).goBack() }
    }

    fun setTitle(title: String) {
        toolbar.title = title
    }

    fun setContent(view: View) {
        container.removeAllViews()
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    private val content get() = container.getChildAt(0) as? ViewLifecycle

    override fun onViewAppeared() {
        content?.onViewAppeared()
    }

    override fun onViewDisappeared() {
        content?.onViewDisappeared()
    }

    override fun onViewDestroyed() {
        content?.onViewDestroyed()
    }

    override fun onViewWillDisappear() {
        content?.onViewWillDisappear()
    }
}
