/*
 * Describes the meeting date-selection screen as a parcelable navigation key. createView looks up
 * a MeetingDetailsScopeModel under a scope name built from meetingId. It passes that model, both
 * ids and a DateSelectionNavigator to the injected DateSelectionViewFactory. The two ids are the
 * key's only state, and they are written to and read from a Parcel in the same order.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.meetings.ui.date.DateSelectionViewFactory
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel
import com.allenex.syrefen.services.config.ScreenState
import flow.Flow
import flow.g_2
import org.koin.core.KoinComponent
import org.koin.core.inject

class MeetingDateSelectionKey(private val eventId: Long, private val meetingId: Long) : ScreenState,
    g_2, KoinComponent {

    private val viewFactory: DateSelectionViewFactory by inject()

    override fun createView(context: Context): View {
        // The cast throws ClassCastException if the returned object is not a
        // MeetingDetailsScopeModel. The same scope string, built from meetingId, appears in f().
        val scopeModel = flow.f_2.a(
MeetingDetailsScope::class.java,
            "meeting-details-scope:$meetingId",
            context
        ) as MeetingDetailsScopeModel
        return viewFactory.create(
            context,
            eventId,
            meetingId,
            scopeModel,
            DateSelectionNavigator(context)
        )
    }

    override fun f() = g_2.a(
        hashMapOf(MeetingDetailsScope::class.java to "meeting-details-scope:$meetingId")
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order matters: createFromParcel reads eventId and then meetingId through two positional
        // readLong calls, which Kotlin evaluates left to right.
        parcel.writeLong(eventId)
        parcel.writeLong(meetingId)
    }

    class ParcelCreator : Parcelable.Creator<MeetingDateSelectionKey> {
        override fun createFromParcel(parcel: Parcel) =
            MeetingDateSelectionKey(parcel.readLong(), parcel.readLong())
        override fun newArray(size: Int) = arrayOfNulls<MeetingDateSelectionKey>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeetingDateSelectionKey> = ParcelCreator()
    }
}
