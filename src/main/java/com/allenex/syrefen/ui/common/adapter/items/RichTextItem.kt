/*
 * Renders list rows of styled text through the adapter module library: the item carries the text,
 * the module makes a full-width TextView per row and sets the text when bound.
 */
package com.allenex.syrefen.ui.common.adapter.items

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/** A row of styled text (HTML rendered by the rich text service), its links clickable. */
data class RichTextItem(val text: CharSequence) : AdapterItem

/** Shows [RichTextItem]s. */
class RichTextModule : AdapterModule<ViewHolder<TextView>, RichTextItem>() {

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        // Without a LinkMovementMethod, link spans in the text would show but not react to clicks.
        movementMethod = LinkMovementMethod.getInstance()
    })

    override fun bindViewHolder(holder: ViewHolder<TextView>, item: RichTextItem) {
        holder.view.text = item.text
    }
}
