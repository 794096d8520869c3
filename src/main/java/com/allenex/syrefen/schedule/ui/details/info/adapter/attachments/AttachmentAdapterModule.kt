package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

class AttachmentAdapterModule(
  clickAction: (Item, Int) -> Unit,
  private val bindAction: (ItemInfo, Item) -> Unit
) : AdapterModule<ViewHolder<ItemInfo>, Item>(clickAction) {
  /**
   * Rows are matched by server id, so an edited attachment keeps its row and is only rebound.
   */
  override fun areItemsTheSame(oldItem: Item, newItem: Item) =
    oldItem.attachment.serverId == newItem.attachment.serverId

  override fun createViewHolder(parent: ViewGroup) = ViewHolder(
    ItemInfo(parent.context)
  )

  override fun bindViewHolder(holder: ViewHolder<ItemInfo>, item: Item) {
    bindAction(holder.view, item)
  }

  override fun areContentsTheSame(oldItem: Item, newItem: Item) =
    oldItem == newItem
}
