/*
 * Adapter item holding an Int image resource for the Syrefen logo. Equality and hash use only that
 * value.
 */
package com.allenex.syrefen.ui.menu.logo

import com.minyushov.adapter.AdapterItem

class SyrefenLogoItem(val image: Int) : AdapterItem {

    override fun equals(other: Any?): Boolean {
        return this === other ||
                (other is SyrefenLogoItem && image == other.image)
    }

    override fun hashCode(): Int {
        return image.hashCode()
    }

    override fun toString(): String {
        return "Item(image=$image)"
    }
}
