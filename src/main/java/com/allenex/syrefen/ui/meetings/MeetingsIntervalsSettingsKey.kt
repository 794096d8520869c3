/*
 * Parcelable screen key for one meeting's interval settings. createView gets the
 * MeetingIntervalsScopeModel tied to a tag built from the meeting id. The Koin-injected view
 * factory then builds the view with an IntervalsSettingsNavigator carrying the same meeting id and
 * parent state. The key is rebuilt from a Parcel holding both fields.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.meetings.ui.intervals.MeetingsIntervalsSettings
import com.allenex.syrefen.meetings.ui.scopes.MeetingIntervalsScopeModel
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached
import flow.Flow
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
class MeetingsIntervalsSettingsKey(
        private val meetingId: Long,
        private val parentKey: ScreenState? = null
) : flow.ClassKey(), ScreenState, Parcelable, flow.g_2, KoinComponent {

    /**
     * Resolved lazily from Koin on first access, so the factory is fetched only when createView
     * first runs.
     */
    private val viewFactory by inject<MeetingsIntervalsSettings.ViewFactory>()

    // Maps the scope class to the tag under which its model is kept
    override fun f(): flow.g_2.a {
        val services = hashMapOf<Class<*>, Any?>(
                MeetingIntervalsScope::class.java to "meeting-intervals-scope:$meetingId"
        )
        return flow.g_2.a(services)
    }

    override fun createView(context: Context): View {
        // This tag must match the one built in f(). For meetingId 42, both are
        // "meeting-intervals-scope:42".
        val scopeModel = flow.f_2.a(
MeetingIntervalsScope::class.java,
                "meeting-intervals-scope:$meetingId",
                context
        ) as MeetingIntervalsScopeModel
        return viewFactory.createView(context, meetingId, scopeModel, IntervalsSettingsNavigator(context, meetingId, parentKey))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order createFromParcel reads them, meetingId before parentKey.
     * Changing one order without the other breaks restoration.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(meetingId)
        dest.writeParcelable(parentKey, flags)
    }

    companion object CREATOR : Parcelable.Creator<MeetingsIntervalsSettingsKey> {
        /**
         * A parentKey written as null is read back as null, so navigateToParent then falls back to
         * a back press.
         */
        override fun createFromParcel(source: Parcel): MeetingsIntervalsSettingsKey {
            return MeetingsIntervalsSettingsKey(
                    source.readLong(),
                    source.readParcelable(MeetingsIntervalsSettingsKey::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<MeetingsIntervalsSettingsKey?> {
            return arrayOfNulls(size)
        }
    }
}
