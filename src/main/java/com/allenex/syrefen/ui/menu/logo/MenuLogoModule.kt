/*
 * Adapter module that renders a MenuLogoItem into a MenuLogoView, sending taps to the click action
 * and long presses to a separate callback. Binding sets the type and title, then loads the image
 * either as an icon or as a full image, depending on the type. One long-press listener is shared
 * by all holders. It is installed on attach and removed on detach.
 */
package com.allenex.syrefen.ui.menu.logo

import android.view.View
import android.view.ViewGroup
import com.allenex.syrefen.api.content.entities.EventSettings.Branding.MenuLogo
import com.allenex.syrefen.ui.animation.LongPressTouchListener
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

class MenuLogoModule(
        clickAction: (MenuLogoItem, Int) -> Unit,
        private val longTouchAction: (View) -> Unit)
    : AdapterModule<ViewHolder<MenuLogoView>, MenuLogoItem>(clickAction) {

    /**
     * One instance can serve every holder because it only passes the pressed view on to
     * longTouchAction.
     */
    private val touchListener = object : LongPressTouchListener() {
        override fun onLongPress(view: View) {
            longTouchAction(view)
        }
    }

    /**
     * Any two logo items count as the same entry, so a new logo updates the existing row in place.
     */
    override fun areItemsTheSame(oldItem: MenuLogoItem, newItem: MenuLogoItem) = true

    override fun areContentsTheSame(oldItem: MenuLogoItem, newItem: MenuLogoItem) = oldItem == newItem

    override fun createViewHolder(parent: ViewGroup): ViewHolder<MenuLogoView>
            = ViewHolder(MenuLogoView(parent.context))

    override fun bindViewHolder(holder: ViewHolder<MenuLogoView>, item: MenuLogoItem) {
        holder.view.setLogoType(item.type)
        holder.view.setTitle(item.title)
        // For types other than ICON and IMAGE, the image setters are not called at all.
        when (item.type) {
            MenuLogo.Type.ICON -> holder.view.setIcon(item.image)
            MenuLogo.Type.IMAGE -> holder.view.setImage(item.image)
            // no image
            else -> Unit
        }
    }

    override fun onViewAttached(holder: ViewHolder<MenuLogoView>) {
        super.onViewAttached(holder)
        holder.view.setOnTouchListener(touchListener)
    }

    /**
     * Clearing the listener on detach stops a detached view from reporting long presses.
     */
    override fun onViewDetached(holder: ViewHolder<MenuLogoView>) {
        super.onViewDetached(holder)
        holder.view.setOnTouchListener(null)
    }
}
