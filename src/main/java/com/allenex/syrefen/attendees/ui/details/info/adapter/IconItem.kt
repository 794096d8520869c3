/*
 * Adapter row with an id, a title and an icon resource. equals and hashCode cover all three
 * fields, so the adapter can tell a changed title or icon from an identical row; the title is
 * compared through its own CharSequence equals.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import com.minyushov.adapter.AdapterItem

class IconItem(val id: String,
               val title: CharSequence,
               val icon: Int) : AdapterItem {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString(): String {
        return "Item(id=$id, title=$title, icon=$icon)"
    }


}
