/*
 * Renders the sticky section headers of the meetings list and maps each meeting status to a fixed
 * string resource. MeetingSections supplies one Item for each status range, and each Item reports
 * a header id derived from its status.
 */
package com.allenex.syrefen.meetings.ui.list

import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.meetings.R
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.ui.common.adapter.sticky.StickyHeaderItem
import com.allenex.syrefen.ui.common.adapter.sticky.StickyHeaderModule
import com.allenex.syrefen.ui.common.adapter.sticky.createHeaderView
import ui.holder.ViewHolder

class StatusHeaderModule : StickyHeaderModule<StatusHeaderModule.Item, TextView>() {

    override fun createViewHolder(parent: ViewGroup): ViewHolder<TextView> {
        return ViewHolder(createHeaderView(parent, R.style.Syrefen_Theme_StickyHeader_Meetings))
    }

    override fun bindViewHolder(viewHolder: ViewHolder<TextView>, position: Int) {
        // When getItem yields null for the position, the header text is left as it is.
        getItem(position)?.apply {
            when (status) {
                Meeting.Status.WAIT_CONFIRMATION -> viewHolder.view.setText(R.string.meetings_list_waiting)
                Meeting.Status.NEED_CONFIRMATION -> viewHolder.view.setText(R.string.meetings_list_pending)
                Meeting.Status.CONFIRMED -> viewHolder.view.setText(R.string.meetings_list_confirmed)
                Meeting.Status.CANCELED -> viewHolder.view.setText(R.string.meetings_list_canceled)
                Meeting.Status.FINISHED -> viewHolder.view.setText(R.string.meetings_list_finished)
            }
        }
    }

    data class Item(val status: Meeting.Status) : StickyHeaderItem {
        /**
         * The id is the enum ordinal, so all headers of one status share an id. Reordering the
         * enum constants changes the ids.
         */
        private val statusId = status.ordinal.toLong()
        override fun getHeaderId(): Long = statusId
    }
}
