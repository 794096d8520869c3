/*
 * A vertical scroll container for profile fields that carries the focused field across
 * instance-state save and restore. onSaveInstanceState stores the id of the deepest focused
 * descendant in a Bundle beside the ScrollView state, and onRestoreInstanceState unpacks both and
 * keeps the id in pendingFocusId. The next onRequestFocusInDescendants uses that id once, and
 * otherwise asks FocusFinder for a candidate. Any candidate that lies outside the current scroll
 * window is refused instead of focused.
 */
package com.allenex.syrefen.profile.ui.edit

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.os.bundleOf

class EditProfileFieldsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private val tempRect = Rect()
    private var pendingFocusId: Int? = null

    private fun isOutOfView(view: View): Boolean {
        return !isViewVisible(view, 0, height)
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // A focus id restored from saved state takes precedence over the focus search
        val storedFocus = pendingFocusId?.let {
            // The id is cleared after one lookup, so later focus requests fall back to the focus
            // search.
            findViewById<View>(it).also { this@EditProfileFieldsView.pendingFocusId = null }
        }
        // Forward and backward are turned into down and up before the FocusFinder search.
        val dir = when (direction) {
            FOCUS_FORWARD -> FOCUS_DOWN
            FOCUS_BACKWARD -> FOCUS_UP
            else -> direction
        }
        return when (val child = storedFocus ?: when (previouslyFocusedRect) {
            null -> FocusFinder.getInstance().findNextFocus(this, null, dir)
            else -> FocusFinder.getInstance().findNextFocusFromRect(this, previouslyFocusedRect, dir)
        }) {
            null -> false
            else -> when (isOutOfView(child)) {
                // Returning false here leaves focus unassigned rather than focusing a child that
                // is not on screen.
                true -> false
                else -> child.requestFocus(dir, previouslyFocusedRect)
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        when (state) {
            is Bundle -> {
                pendingFocusId = state.getInt("fields.state.focus")
                super.onRestoreInstanceState(state.getParcelable("fields.state.super"))
            }
            else -> {
                super.onRestoreInstanceState(state)
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        pendingFocusId = findDeepestFocusedChild(this)?.id
        return bundleOf(
            "fields.state.super" to super.onSaveInstanceState(),
            "fields.state.focus" to pendingFocusId
        )
    }

    private fun isViewVisible(view: View, offset: Int, height: Int): Boolean {
        view.getDrawingRect(tempRect)

        // offset the rectangle to ScrollView's coordinates
        offsetDescendantRectToMyCoords(view, tempRect)
        // Example: with scrollY 200 and height 500 the window is 200 to 700, so a child spanning
        // 650 to 750 overlaps it and counts as visible, while one starting at 710 does not.
        return tempRect.bottom + offset >= scrollY && tempRect.top - offset <= scrollY + height
    }

    private fun findDeepestFocusedChild(group: ViewGroup): View? {
        var result: View? = focusedChild
        // Follows the focusedChild chain down to the leaf view that actually holds focus.
        while (result is ViewGroup) {
            result = result.focusedChild
        }
        return result
    }
}
