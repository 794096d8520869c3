/*
 * Adapter item that describes the menu logo through its MenuLogo type, an optional title, an
 * optional image and an optional target link. Equality and hash cover all four fields, so a change
 * in any one of them counts as a content change in MenuLogoModule.
 */
package com.allenex.syrefen.ui.menu.logo

import com.allenex.syrefen.api.content.entities.EventSettings.Branding.MenuLogo
import com.minyushov.adapter.AdapterItem

class MenuLogoItem(
    val type: MenuLogo.Type,
    val title: String?,
    val image: String?,
    val targetUrl: String?
) : AdapterItem {

    override fun equals(other: Any?): Boolean {
        return this === other ||
                (other is MenuLogoItem
                && type == other.type
                && title == other.title
                && image == other.image
                && targetUrl == other.targetUrl)
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (targetUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Item(type=$type, title=$title, image=$image, targetUrl=$targetUrl)"
    }
}
