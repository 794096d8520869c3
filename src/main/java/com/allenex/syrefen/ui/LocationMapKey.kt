/*
 * Identifies a map screen for one event by its id, title and optional map and pin, and builds that
 * screen's view on demand. All four values go into the Parcel in a fixed order and drive equality
 * and hashing, so keys with equal fields count as the same screen.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.View
import com.allenex.syrefen.maps.data.LocationMapId
import com.allenex.syrefen.maps.data.LocationPin
import com.allenex.syrefen.maps.ui.location.LocationMapFactory
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached
import org.koin.core.KoinComponent
import org.koin.core.inject
import ru.dumpkazan.R

@Cached
class LocationMapKey(
        private val eventId: Long,
        private val title: String,
        private val map: LocationMapId?,
        private val pin: LocationPin?
) : ScreenState, Parcelable, KoinComponent {

    /**
     * Resolved lazily through Koin on first access; it is not part of the parceled state.
     */
    private val factory by inject<LocationMapFactory>()

    override fun createView(context: Context): View {
        // The themed context, not the caller's, goes to both the navigator and the factory, so the
        // whole map view inherits the map theme.
        val themedContext = ContextThemeWrapper(context, R.style.Theme_Syrefen_Map)
        val navigator = LocationNavigator(themedContext, eventId)
        return factory.createView(themedContext, eventId, title, map, pin, navigator)
    }

    override fun describeContents() = 0

    /**
     * The write order here must match the read order in LocationMapKeyCreator.createFromParcel, or
     * fields come back shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(eventId)
        parcel.writeString(title)
        parcel.writeParcelable(map, flags)
        parcel.writeParcelable(pin, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationMapKey) return false

        if (eventId != other.eventId) return false
        if (title != other.title) return false
        if (map != other.map) return false
        if (pin != other.pin) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + title.hashCode()
        // A null map or pin adds 0, so a key with map = null and pin = null hashes to 31 * 31 *
        // (31 * eventId.hashCode() + title.hashCode()).
        result = 31 * result + (map?.hashCode() ?: 0)
        result = 31 * result + (pin?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "LocationMapKey(eventId=$eventId, title=$title, map=$map, pin=$pin)"

    class LocationMapKeyCreator : Parcelable.Creator<LocationMapKey> {
        /**
         * Reads long, string, then two parcelables, matching writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = LocationMapKey(
                parcel.readLong(),
                parcel.readString(),
                parcel.readParcelable(LocationMapKey::class.java.classLoader),
                parcel.readParcelable(LocationMapKey::class.java.classLoader)
        )

        override fun newArray(size: Int) = arrayOfNulls<LocationMapKey>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationMapKey> = LocationMapKeyCreator()
    }
}
