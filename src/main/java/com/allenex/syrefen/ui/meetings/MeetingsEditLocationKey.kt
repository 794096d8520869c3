/*
 * Describes the edit-location screen for one meeting as a parcelable flow.ClassKey whose only
 * state is meetingId. createView passes that id and a LocationsLocalNavigator to the injected
 * EditLocationViewFactory. Unlike the other meeting keys here, it resolves no scope model.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.meetings.ui.locations.local.EditLocationViewFactory
import com.allenex.syrefen.services.config.ScreenState
import org.koin.core.KoinComponent
import org.koin.core.inject

class MeetingsEditLocationKey(private val meetingId: Long) : flow.ClassKey(), ScreenState,
    Parcelable, KoinComponent {

    private val viewFactory: EditLocationViewFactory by inject()

    override fun createView(context: Context): View =
        viewFactory.createView(context, meetingId, LocationsLocalNavigator(context))

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This single long is the only value that createFromParcel reads back, so any new field
        // must be added to both sides in the same order.
        parcel.writeLong(meetingId)
    }

    class ParcelCreator : Parcelable.Creator<MeetingsEditLocationKey> {

        override fun createFromParcel(parcel: Parcel) = MeetingsEditLocationKey(parcel.readLong())

        override fun newArray(size: Int) = arrayOfNulls<MeetingsEditLocationKey>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeetingsEditLocationKey> = ParcelCreator()
    }
}
