/*
 * Describes a list of sessions filtered by one entity, such as a tag or a location, as a
 * parcelable Flow key. It builds the list with the injected SessionViewFactory. As a data class,
 * two keys are equal only when eventId, entityId and type all match.
 */
package com.allenex.syrefen.ui.sessions

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.schedule.ui.list.SessionViewFactory
import com.allenex.syrefen.schedule.ui.list.Sessions
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
data class SessionsKey(val eventId: Long, val entityId: Long, private val type: Sessions.Type) : ScreenState, Parcelable, KoinComponent {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionsKey> = SessionsKeyCreator()
    }

    private val viewFactory: SessionViewFactory by inject()

    class SessionsKeyCreator : Parcelable.Creator<SessionsKey> {
        override fun createFromParcel(inParcel: Parcel): SessionsKey =
            SessionsKey(inParcel.readLong(), inParcel.readLong(), Sessions.Type.valueOf(inParcel.readString()))
        override fun newArray(size: Int): Array<SessionsKey?> = arrayOfNulls(size)
    }

    override fun createView(context: Context): View {
        // Taps in the built list go to a new SessionClickRouter on the same context.
        return viewFactory.createView(context, eventId, entityId, type, SessionClickRouter(context))
    }

    override fun describeContents() = 0

    override fun writeToParcel(output: Parcel, flags: Int) {
        output.writeLong(eventId)
        output.writeLong(entityId)
        output.writeString(type.name)
    }
}
