/*
 * Wraps one session tag as a list item, and equality compares the whole tag.
 */
package com.allenex.syrefen.schedule.ui.details.info.items

import com.allenex.syrefen.db.sqldelight.SessionDetailsTag
import com.minyushov.adapter.AdapterItem

internal data class TagItem(val tag: SessionDetailsTag) : AdapterItem {
    override fun toString(): String = "Item(tag=$tag)"
}
