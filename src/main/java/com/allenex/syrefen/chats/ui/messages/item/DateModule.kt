/*
 * Binds DateItem headers as text: a relative day name for today and yesterday, otherwise the
 * device's long date format.
 */
package com.allenex.syrefen.chats.ui.messages.item

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.chats.LayoutResources
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/** Shows the day of the messages under it: "Today", "Yesterday", or the date. */
class DateModule(private val context: Context) : AdapterModule<ViewHolder<TextView>, DateItem>() {

    /**
     * Created once with the module, from the locale and date settings of the given context.
     */
    private val dateFormat = DateFormat.getLongDateFormat(context)

    override fun createViewHolder(parent: ViewGroup): ViewHolder<TextView> =
        ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.chat_messages_date_item_view, parent, false) as TextView)

    override fun bindViewHolder(holder: ViewHolder<TextView>, item: DateItem) {
        val time = item.date.time
        holder.view.text = when {
            // Adding a day tests for yesterday: yesterday 10:00 plus 24 hours is today 10:00, so
            // isToday holds. At day resolution the relative string then names the day instead of
            // counting hours.
            DateUtils.isToday(time) || DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS) ->
                DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS)
            else -> dateFormat.format(item.date)
        }
    }
}
