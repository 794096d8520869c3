/*
 * Describes the meeting details screen as a parcelable navigation key that holds event, meeting
 * and optional session ids plus a MeetingAction. createView fetches the MeetingDetailsScopeModel
 * for the meeting's scope name. It hands that model, every field and a DetailsNavigator to the
 * injected MeetingDetailsViewFactory. writeToParcel and ParcelCreator must agree field by field,
 * including the flag that marks the nullable session id.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.allenex.syrefen.meetings.ui.details.MeetingDetailsViewFactory
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached
import flow.Flow
import flow.g_2
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
class MeetingDetailsKey(
    private val eventId: Long, private val meetingId: Long,
    private val sessionId: Long?, private val action: MeetingAction
) : ScreenState, Parcelable, g_2, KoinComponent {

    private val viewFactory: MeetingDetailsViewFactory by inject()

    override fun createView(context: Context): View {
        val scopeModel = flow.f_2.a(
MeetingDetailsScope::class.java,
            "meeting-details-scope:$meetingId",
            context
        ) as MeetingDetailsScopeModel
        return viewFactory.createView(
            context, eventId, meetingId, sessionId, action, scopeModel, DetailsNavigator(context)
        )
    }

    override fun f() = g_2.a(
        hashMapOf(MeetingDetailsScope::class.java to "meeting-details-scope:$meetingId")
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(eventId)
        parcel.writeLong(meetingId)
        // A nullable Long has no direct Parcel form, so an int flag comes first: 0 means null and
        // nothing follows, 1 means a long follows. For example, sessionId = 42 writes 1 and then
        // 42, while null writes only 0.
        if (sessionId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(sessionId)
        }
        // The enum is stored by name, and valueOf throws IllegalArgumentException on read if the
        // name matches no constant. Renaming a MeetingAction constant therefore breaks restoring
        // parcels written before the rename.
        parcel.writeString(action.name)
    }

    class ParcelCreator : Parcelable.Creator<MeetingDetailsKey> {
        override fun createFromParcel(parcel: Parcel) = MeetingDetailsKey(
            parcel.readLong(),
            parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            MeetingAction.valueOf(parcel.readString())
        )
        override fun newArray(size: Int) = arrayOfNulls<MeetingDetailsKey>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeetingDetailsKey> = MeetingDetailsKey.ParcelCreator()
    }
}
