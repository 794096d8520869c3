/*
 * Adapter modules for the attendees list. One is a static header row bound to a singleton item.
 * The other is an attendee row that shows name and contact and reports taps through the given
 * action.
 */
package com.allenex.syrefen.registration.attendees

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.registration.R
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/** The header row that heads the attendees found. */
object ModuleFirst : AdapterItem

class HeaderModule : AdapterModule<ViewHolder<View>, ModuleFirst>() {
    /**
     * Routes items of class ModuleFirst to this module.
     */
    override fun getItemClass() = ModuleFirst::class.java

    override fun createViewHolder(parent: ViewGroup) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.auth_attendees_header_view, parent, false))

    /**
     * Nothing to bind: the header layout is static.
     */
    override fun bindViewHolder(holder: ViewHolder<View>, item: ModuleFirst) = Unit
}

/** One attendee found: name and (masked) contact; a tap picks them. */
class ItemClickModule(clickAction: (Item, Int) -> Unit) : AdapterModule<ViewHolder<View>, Item>(clickAction) {

    override fun createViewHolder(parent: ViewGroup) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.auth_attendees_attendee_view, parent, false))

    /**
     * Missing name parts are dropped, so a first name "Ann" with no last name shows "Ann" without
     * a trailing space.
     */
    override fun bindViewHolder(holder: ViewHolder<View>, item: Item) {
        holder.view.findViewById<TextView>(R.id.authAttendeeName).text =
            listOfNotNull(item.firstName, item.lastName).joinToString(" ")
        holder.view.findViewById<TextView>(R.id.authAttendeeContact).text = item.contactInfo
    }
}
