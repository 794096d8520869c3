/*
 * Connects attachment rows to a list adapter: each row gets a fresh AttachmentItemView in a
 * ViewHolder, binding goes to the supplied bindAction, and clicks go to clickAction through the
 * base module.
 */
package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

internal class AttachmentAdapterModule(
  clickAction: (AttachmentItem, Int) -> Unit,
  private val bindAction: (AttachmentItemView, AttachmentItem) -> Unit
) : AdapterModule<ViewHolder<AttachmentItemView>, AttachmentItem>(clickAction) {
  /**
   * Rows match by server id, so a changed title or url under the same id updates the row in place.
   */
  override fun areItemsTheSame(oldItem: AttachmentItem, newItem: AttachmentItem) =
    oldItem.attachment.serverId == newItem.attachment.serverId

  override fun createViewHolder(parent: ViewGroup) = ViewHolder(
    AttachmentItemView(parent.context)
  )

  override fun bindViewHolder(holder: ViewHolder<AttachmentItemView>, item: AttachmentItem) {
    bindAction(holder.view, item)
  }

  override fun areContentsTheSame(oldItem: AttachmentItem, newItem: AttachmentItem) =
    oldItem == newItem
}
