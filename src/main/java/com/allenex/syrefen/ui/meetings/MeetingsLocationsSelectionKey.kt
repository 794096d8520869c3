/*
 * Parcelable screen key for picking a meeting's location, holding an event id and a meeting id.
 * createView gets the MeetingDetailsScopeModel tied to a tag derived from the meeting id. It
 * passes that model, the event id and a LocationsListNavigator to the Koin-injected
 * LocationsViewFactory.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.meetings.ui.locations.list.LocationsViewFactory
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached
import flow.Flow
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
class MeetingsLocationsSelectionKey(
        private val eventId: Long,
        private val meetingId: Long
) : flow.ClassKey(), ScreenState, Parcelable, flow.g_2, KoinComponent {

    private val viewInflater by inject<LocationsViewFactory>()

    // Maps the scope class to the tag under which its model is kept
    override fun f(): flow.g_2.a {
        val services = hashMapOf<Class<*>, Any?>(
                MeetingDetailsScope::class.java to "meeting-details-scope:$meetingId"
        )
        return flow.g_2.a(services)
    }

    override fun createView(context: Context): View {
        // This uses the same tag as f(). For meetingId 7, both places give
        // "meeting-details-scope:7".
        val scopeModel = flow.f_2.a(
MeetingDetailsScope::class.java,
                "meeting-details-scope:$meetingId",
                context
        ) as MeetingDetailsScopeModel
        // The factory receives the event id, not the meeting id. Here the meeting id only serves
        // the scope tag and parceling.
        return viewInflater.createView(
                context,
                eventId,
                scopeModel,
                LocationsListNavigator(context)
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * eventId is written first and meetingId second, which matches the constructor order
     * createFromParcel relies on when reading them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(eventId)
            writeLong(meetingId)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MeetingsLocationsSelectionKey> {

            override fun createFromParcel(source: Parcel): MeetingsLocationsSelectionKey {
                return MeetingsLocationsSelectionKey(source.readLong(), source.readLong())
            }

            override fun newArray(size: Int): Array<out MeetingsLocationsSelectionKey?> {
                return arrayOfNulls(size)
            }
        }
    }
}
