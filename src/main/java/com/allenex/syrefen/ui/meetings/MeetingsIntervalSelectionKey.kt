/*
 * Describes the interval-selection screen as a parcelable flow.ClassKey that carries a scope id,
 * an event id and optional start and end dates. createView resolves a MeetingIntervalsScopeModel
 * under a name built from scopeId, not from a meeting id. It then passes that model, the event id,
 * the dates and an IntervalNavigator to the injected IntervalViewFactory. Fields are written to
 * the Parcel and read back in the same positional order.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.meetings.ui.scopes.MeetingIntervalsScopeModel
import com.allenex.syrefen.meetings.ui.interval.IntervalViewFactory
import com.allenex.syrefen.services.config.ScreenState
import flow.Flow
import flow.g_2
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

class MeetingsIntervalSelectionKey(
    private val scopeId: Long,
    private val eventId: Long,
    private val startDate: Date?,
    private val endDate: Date?
) : flow.ClassKey(), ScreenState, Parcelable, g_2, KoinComponent {

    private val viewFactory: IntervalViewFactory by inject()

    override fun createView(context: Context): View {
        // For scopeId 7 the name is "meeting-intervals-scope:7". f() builds the identical string
        // for its map entry.
        val key = "meeting-intervals-scope:$scopeId"
        val scopeModel = flow.f_2.a(
MeetingIntervalsScope::class.java, key, context)
                as MeetingIntervalsScopeModel
        return viewFactory.createView(
            context, eventId, scopeModel, startDate, endDate,
            IntervalNavigator(context)
        )
    }

    override fun f() =
            g_2
                .a(hashMapOf(MeetingIntervalsScope::class.java to "meeting-intervals-scope:$scopeId"))

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(scopeId)
        parcel.writeLong(eventId)
        // writeSerializable accepts null, so a missing date round-trips as null, and the casts to
        // Date? on read keep it that way.
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
    }

    class ParcelCreator : Parcelable.Creator<MeetingsIntervalSelectionKey> {

        override fun createFromParcel(parcel: Parcel) = MeetingsIntervalSelectionKey(
            parcel.readLong(), parcel.readLong(),
            parcel.readSerializable() as Date?, parcel.readSerializable() as Date?
        )

        override fun newArray(size: Int) = arrayOfNulls<MeetingsIntervalSelectionKey>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeetingsIntervalSelectionKey> = ParcelCreator()
    }
}
