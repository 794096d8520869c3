/*
 * Menu entry that wraps an EventComponent and its Badge under a caller-supplied id. Equality looks
 * only at the id, the component's name and subtitle, and the badge. So two items wrapping
 * different component objects that show the same values count as equal.
 */
package com.allenex.syrefen.ui.menu.items

import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.badge.Badge

class MenuComponentItem(private val id: String, val component: EventComponent<*>, val badge: Badge<*>) : MenuItem {

    override val itemId: String
        get() = id

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // An exact class match, not an is-check, so an instance of a subclass never equals this
        // class.
        if (other?.javaClass != javaClass) {
            return false
        }

        other as MenuComponentItem

        if (itemId != other.itemId) {
            return false
        }

        if (component.name != other.component.name) {
            return false
        }

        if (component.subtitle != other.component.subtitle) {
            return false
        }

        if (badge != other.badge) {
            return false
        }

        return true
    }

    /**
     * The hash uses the same four values as equals, and a null name or subtitle adds 0.
     */
    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + (component.name?.hashCode() ?: 0)
        result = 31 * result + (component.subtitle?.hashCode() ?: 0)
        result = 31 * result + badge.hashCode()
        return result
    }
}
