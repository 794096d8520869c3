/*
 * Status row that inflates its own layout and shows a string resource in the contained text view.
 */
package com.allenex.syrefen.chats.ui.messages.item

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.chats.LayoutResources
import com.allenex.syrefen.chats.R

@SuppressLint("ViewConstructor")
class StatusView(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyleAttr: Int,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned once in init from the inflated layout, which must contain chat_invitation_text.
     */
    private val textView: TextView

    init {
        inflate(context, LayoutResources.chat_messages_status_item_view, this)
        textView = findViewById(R.id.chat_invitation_text)
    }

    /**
     * Takes a resource id, not text, and resolves the string through the TextView.
     */
    fun setText(@StringRes text: Int) {
        textView.setText(text)
    }
}
