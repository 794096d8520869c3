/*
 * Describes the modal event-details screen as a parcelable key holding only an event id. As a data
 * class, its equality, hash and parcel all depend on that id alone; the Koin-injected factories
 * are resolved lazily and serve only to build the view.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.allenex.syrefen.auth.service.SignInFlowFactory
import com.allenex.syrefen.multievent.ui.details.DetailsViewFactory
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached

import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

@Cached
data class EventKey(private val eventId: Long) : ScreenState, Parcelable, KoinComponent {

    private val viewFactory by inject<DetailsViewFactory>()
    private val authFactory by inject<SignInFlowFactory>()

    override fun isModal(): Boolean = true

    /**
     * The get() call resolves AuthRouter's remaining dependency from Koin at the moment the view
     * is built.
     */
    override fun createView(context: Context): View =
        viewFactory.createView(
            context,
            eventId,
            EventDetailsNavigator(context),
            authFactory.create(AuthRouter(context, eventId, get()))
        )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.eventId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventKey> {
            // Reads the single long written by writeToParcel.
            override fun createFromParcel(source: Parcel): EventKey = EventKey(source.readLong())

            override fun newArray(size: Int): Array<EventKey?> = arrayOfNulls(size)
        }
    }
}
