/*
 * Adapter item for a partner logo, with a required image string and an optional link. Both fields
 * take part in equality and hash.
 */
package com.allenex.syrefen.ui.menu.logo

import com.minyushov.adapter.AdapterItem

class PartnerLogoItem(val image: String, val url: String?) : AdapterItem {

    override fun equals(other: Any?): Boolean {
        return this === other ||
                (other is PartnerLogoItem && image == other.image && url == other.url)
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        // A null url adds 0 to the hash.
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Item(image=$image, url=$url)"
    }
}
