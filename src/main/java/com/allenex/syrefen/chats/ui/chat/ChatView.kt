/*
 * Lays out the chat screen from a layout resource and forwards every lifecycle call to the view
 * that setContent placed in the container. When the screen appears, a content view that also
 * listens for enabled changes gets onEnabledChanged with the app bar and false. The toolbar's back
 * arrow asks Flow to go back.
 */
package com.allenex.syrefen.chats.ui.chat

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.allenex.syrefen.chats.LayoutResources
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.common.behaviour.EnabledChangeListener
import com.google.android.material.appbar.AppBarLayout
import flow.Flow

/**
 * The chat screen: a toolbar (back, the attendee's name) over the messages view, which gets the
 * screen's lifecycle and, once shown, the app bar (the messages load as it is collapsed).
 */
internal class ChatView(context: Context) : CoordinatorLayout(context), ViewLifecycle {

    private val appBar: AppBarLayout
    private val toolbar: Toolbar
    private val container: FrameLayout

    init {
        // Makes the screen fill its parent in both directions.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Inflates into this layout. The ids looked up below must exist in that resource, or the
        // assignment fails.
        inflate(context, LayoutResources.chat_view, this)
        appBar = findViewById(R.id.chat_app_bar)
        toolbar = findViewById(R.id.chat_toolbar)
        container = findViewById(R.id.chat_container)
        // Flow.get finds the navigator through the clicked view's context.
        toolbar.setNavigationOnClickListener { Flow.get(it).goBack() }
    }

    fun setTitle(title: String) {
        toolbar.title = title
    }

    fun setContent(view: View) {
        // Only one child is ever kept, so content and onViewAppeared always reach the current
        // messages view.
        container.removeAllViews()
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * Looked up on every call. It is null when the container is empty or its child takes no
     * lifecycle calls, and then the forwards below do nothing.
     */
    private val content get() = container.getChildAt(0) as? ViewLifecycle

    override fun onViewAppeared() {
        // The content gets its appear call before it receives the app bar.
        content?.onViewAppeared()
        (container.getChildAt(0) as? EnabledChangeListener)?.onEnabledChanged(appBar, false)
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
