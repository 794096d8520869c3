/*
 * Lays out a back button, a text field and a clear button in one row, built in code, and exposes
 * the field's text as a property, an Observable and a listener. The buttons do nothing until
 * callers set their click handlers, and clearing the text is left to the caller as well.
 */
package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import com.allenex.syrefen.ui.attributes.Attr
import com.allenex.syrefen.ui.attributes.DrawableResources
import com.allenex.syrefen.ui.attributes.animation.textChanges
import com.allenex.syrefen.utils.KeyboardUtils
import io.reactivex.Observable

/**
 * The search field of the search screens (attendees, sessions): a back button, the input and a clear button.
 */
class SearchInputView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = Attr.searchInputStyle
) : LinearLayout(context, attrs, defStyleAttr) {

    private val backButton = ImageButton(context).apply { setImageResource(DrawableResources.icon_back_24); background = null }
    private val input = EditText(context).apply { background = null; setSingleLine() }
    /**
     * Backgrounds are removed so the buttons and field draw only their icons and text over the
     * row's own background.
     */
    private val clearButton = ImageButton(context).apply { setImageResource(DrawableResources.icon_close_24); background = null }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Zero width with weight 1 lets the field take all the space left between the two buttons.
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(clearButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Returns the field's live text, which changes as the user types.
     */
    val searchText: CharSequence get() = input.text

    fun setText(text: CharSequence) {
        input.setText(text)
        // Moves the cursor to the end of the new text.
        input.setSelection(input.length())
    }

    fun textChanges(): Observable<CharSequence> = input.textChanges()

    /**
     * Each call adds another watcher and earlier ones stay, so setting it twice calls both
     * listeners.
     */
    fun setOnTextChangeListener(listener: (CharSequence) -> Unit) {
        input.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = listener(s)
            override fun afterTextChanged(s: android.text.Editable) {}
        })
    }

    fun setOnClearClickListener(listener: () -> Unit) = clearButton.setOnClickListener { listener() }

    fun setOnBackClickListener(listener: () -> Unit) = backButton.setOnClickListener { listener() }

    fun setHint(hint: CharSequence) {
        input.hint = hint
    }

    fun setClearButtonVisibility(visibility: Int) {
        clearButton.visibility = visibility
    }

    fun requestInputFocus() {
        input.requestFocus()
    }

    /** Focuses the input and shows the keyboard. */
    fun activate() {
        input.requestFocus()
        // Focus is requested first so the keyboard opens for this field.
        KeyboardUtils.showKeyboard(input)
    }
}
