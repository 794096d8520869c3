/*
 * Row data for a social field. icon is a drawable resource id, and equality compares all four
 * fields.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import androidx.annotation.DrawableRes
import com.minyushov.adapter.AdapterItem

data class AttendeeSocialFieldItem(val id: String, val title: CharSequence, val value: CharSequence, @DrawableRes val icon: Int) :
    AdapterItem {

    override fun toString() = "Item(id=$id, title=$title, value=$value, icon=$icon)"
}
