/*
 * Adapter row pairing a title with a value under an id. All three fields take part in equals and
 * hashCode, so a changed value makes two items with the same id unequal; CharSequence fields
 * compare through their own equals.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import com.minyushov.adapter.AdapterItem

internal class TextItem(val id: String,
                val title: CharSequence,
                val value: CharSequence) : AdapterItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "Item(id=$id, title=$title, value=$value)"
    }
}
