/*
 * Identifies the map pager screen for one event and component, and builds its view. createView
 * passes the component id as the screen name, with a LocationNavigator for the event and a toolbar
 * badge presenter fed by the formatted badge state. Only eventId and componentId are parceled,
 * compared and hashed; the injected services are resolved again after restoring.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.maps.ui.pager.MapPagerFactory
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.badge.format
import com.allenex.syrefen.services.config.NameSource
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
class MapKey(
        private val eventId: Long,
        private val componentId: String
) : ScreenState, NameSource, Parcelable, KoinComponent {

    private val viewFactory by inject<MapPagerFactory>()
    /**
     * Read only in createView to seed the toolbar badge presenter.
     */
    private val badges by inject<BadgeService>()

    /**
     * The component id doubles as the screen name passed to the pager factory.
     */
    override fun getName(): String = componentId

    override fun createView(context: Context): View {
        val name = getName()
        val navigator = LocationNavigator(context, eventId)
        val presenter = ToolbarBadgePresenter(context, badges.format())
        return viewFactory.createPagerView(context, eventId, name, navigator, presenter)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(eventId)
        parcel.writeString(componentId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapKey) return false

        if (eventId != other.eventId) return false
        // getName() returns componentId, so this matches the componentId used in hashCode.
        if (getName() != other.getName()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventId.hashCode()
        // For example, equal eventId and componentId always give the same hash, as equals
        // requires.
        result = 31 * result + componentId.hashCode()
        return result
    }

    override fun toString() = "MapKey(eventId=$eventId, componentId=${getName()})"

    /**
     * Reads eventId then componentId, the order writeToParcel writes them.
     */
    class MapKeyCreator : Parcelable.Creator<MapKey> {
        override fun createFromParcel(parcel: Parcel) = MapKey(
                parcel.readLong(),
                parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<MapKey>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapKey> = MapKeyCreator()
    }
}
