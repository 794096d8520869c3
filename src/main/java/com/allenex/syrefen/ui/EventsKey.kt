/*
 * Describes the modal event-list screen as a key with no state of its own; it builds the list view
 * through a lazily injected factory and a list navigator. Parcelling stores only a marker int, and
 * restoring yields a fresh instance.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.allenex.syrefen.multievent.ui.list.EventsViewFactory
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached

import flow.ClassKey

import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
class EventsKey : ClassKey(), KoinComponent, ScreenState, Parcelable {

    private val viewFactory by inject<EventsViewFactory>()

    override fun isModal(): Boolean = true

    override fun describeContents(): Int = 0

    // The key has no state; a non-zero marker tells the creator to restore an instance.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun createView(context: Context): View = viewFactory.createView(context, EventListNavigator(context))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventsKey?> {
            // A zero marker restores null; writeToParcel always writes 1, so parcels written by
            // this class restore a key.
            override fun createFromParcel(source: Parcel): EventsKey? = if (source.readInt() != 0) EventsKey() else null

            override fun newArray(size: Int): Array<EventsKey?> = arrayOfNulls(size)
        }
    }
}
