/*
 * Builds the networking pager screen and lets its key be stored in a Parcel. createView puts a
 * PagerModel for the event component into a PagerLayout driven by NetworkingPresenter. One
 * ToolbarPresenter serves as both menu presenter and tab listener, and a badge presenter is fed
 * from the Koin-provided BadgeService. equals and hashCode cover both constructor fields, and
 * writeToParcel and KeyCreator must keep the same field order.
 */
package com.allenex.syrefen.ui.networking

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.syrefen.pager.PagerLayout
import com.syrefen.pager.PagerModel
import com.allenex.syrefen.services.badge.BadgeFormatter
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import com.allenex.syrefen.ui.drawer.MenuNavigator
import com.allenex.syrefen.ui.networking.toolbar.SearchRouter
import com.allenex.syrefen.ui.networking.toolbar.ToolbarPresenter
import org.koin.core.KoinComponent
import org.koin.core.get

@Cached
class NetworkingKey(
        private val eventId: Long,
        private val componentId: String
) : ScreenState, Parcelable, KoinComponent {

    override fun isModal() = super.isModal()

    override fun createView(context: Context): View {
        val model = PagerModel(eventId, componentId)
        val menuNavigator = MenuNavigator(context)
        val searchRouter = SearchRouter(context)
        // The same instance is registered as menu presenter and tab listener below, so the tab
        // selection it records decides which search its add item opens.
        val toolbarPresenter = ToolbarPresenter(searchRouter)
        val badgeService = get<BadgeService>()
        // Badge counts from BadgeService are formatted here and reach the toolbar's navigation
        // presenter.
        val badgesObservable = BadgeFormatter.format(badgeService)
        val toolbarBadgePresenter = ToolbarBadgePresenter(context, badgesObservable)
        val pagerLayout = PagerLayout(context).apply {
            presenter = NetworkingPresenter(context, model, menuNavigator)
            setToolbarMenuPresenter(toolbarPresenter)
            setNavigationPresenter(toolbarBadgePresenter)
            setTabListener(toolbarPresenter)
        }
        return pagerLayout
    }

    override fun describeContents() = 0

    /**
     * Writes eventId then componentId; createFromParcel reads them back in this order, so both
     * must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(eventId)
            writeString(componentId)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkingKey) return false
        return eventId == other.eventId && componentId == other.componentId
    }

    override fun hashCode(): Int {
        // For example, eventId 1 and componentId "a" give 31 * 1 + 97 = 128.
        var result = eventId.hashCode()
        result = 31 * result + componentId.hashCode()
        return result
    }

    override fun toString(): String {
        return "NetworkingKey(eventId=$eventId, componentId=$componentId)"
    }

    class KeyCreator : Parcelable.Creator<NetworkingKey> {
        override fun createFromParcel(src: Parcel) = NetworkingKey(
                eventId = src.readLong(),
                componentId = src.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<NetworkingKey?>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where the Parcelable machinery looks it up
         * by reflection; no code here refers to it by name.
         */
        @JvmField
        @Suppress("unused")
        val CREATOR = KeyCreator()
    }
}
