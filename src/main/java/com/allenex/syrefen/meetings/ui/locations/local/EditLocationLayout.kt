/*
 * Shows the screen for editing a meeting location as free text and hands all decisions to an
 * EditLocationPresenter. The constructor inflates the layout and sets up the input field and the
 * toolbar menu. When the view appears it attaches itself to the presenter, and when it disappears
 * it detaches. Tapping the apply item sends the trimmed text to the presenter's save. The
 * presenter then calls back here to fill the text, show progress, fade the content in and show or
 * hide the keyboard.
 */
package com.allenex.syrefen.meetings.ui.locations.local

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.allenex.syrefen.meetings.R
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.common.menu.CheckableMenuInflater
import com.allenex.syrefen.ui.common.widget.ProgressMenuView
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.syrefen.utils.hideKeyboard
import com.allenex.syrefen.utils.showKeyboard

internal class EditLocationLayout(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), EditLocationView, ViewLifecycle, ScreenNamed {
    override val screenName = "Meetings: Custom location"

    /**
     * Must be assigned before onViewAppeared or an apply tap, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: EditLocationPresenter
    private val progressView: ProgressMenuView

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        orientation = LinearLayout.VERTICAL
        fitsSystemWindows = true
        // Inflation must come first, because every findViewById below looks inside the inflated
        // children.
        LinearLayout.inflate(context, R.layout.meetings_edit_location_view, this)

        (findViewById<EditText>(R.id.meetingLocationEditInput)).apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Sets only the keyboard-side flags and leaves the field's own key listener as
            // inflated, so the field stays multi-line with sentence capitals.
            setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        }

        (findViewById<Toolbar>(R.id.meetingLocationEditToolbar)).apply {
            // The inflater has to be set before inflateMenu, so that the menu is inflated through
            // it.
            setMenuInflater(CheckableMenuInflater(context))
            setOnMenuItemClickListener(this@EditLocationLayout::applyMenuItem)
            inflateMenu(R.menu.m_edit_location)
        }
        // Runs after inflateMenu, and the cast relies on menu_apply having a ProgressMenuView as
        // its action view.
        progressView = findViewById<Toolbar>(R.id.meetingLocationEditToolbar)
            .menu.findItem(R.id.menu_apply).actionView as ProgressMenuView
    }

    override fun onViewAppeared() {
        presenter.attach(this)
    }

    override fun onViewDisappeared() {
        presenter.detach()
    }

    /**
     * Draws the [text] and moves the cursor to its end.
     */
    override fun setText(text: String) {
        findViewById<EditText>(R.id.meetingLocationEditInput).apply {
            setText(text)
            // The cursor goes after the last character: for "Hall" the selection is 4.
            setSelection(text.length)
        }
    }

    override fun showProgress() {
        // Disabling the item blocks a second apply tap while a save is running.
        progressView.setEnabled(false)
        progressView.showProgress()
    }

    /**
     * Hide the keyboard.
     */
    override fun hideKeyboard() {
        findViewById<EditText>(R.id.meetingLocationEditInput).hideKeyboard()
    }

    /**
     * Show the keyboard.
     */
    override fun showKeyboard() {
        findViewById<EditText>(R.id.meetingLocationEditInput).showKeyboard()
    }

    /**
     * Shows the content.
     */
    override fun showContent() {
        // Cancels any running animation, so the fade to full opacity starts from the current
        // alpha.
        findViewById<EditText>(R.id.meetingLocationEditInput)
            .animate()
            .cancel()

        findViewById<EditText>(R.id.meetingLocationEditInput)
            .animate()
            .alpha(1F)
    }

    private fun applyMenuItem(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menu_apply -> {
                // Trimming drops surrounding whitespace, so "  Room 5 \n" is saved as "Room 5".
                presenter.save(findViewById<EditText>(R.id.meetingLocationEditInput).text.toString().trim())
                true
            }
            else -> false
        }
}
