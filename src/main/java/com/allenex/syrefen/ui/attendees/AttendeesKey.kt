/*
 * Describes the attendee list screen for one event and role as a parcelable state key. It builds
 * that screen's view by passing per-call helpers and Koin-injected services to the injected view
 * factory. As a data class, its equals, hashCode and toString come from componentId, eventId and
 * role; the injected delegates in the body take no part. Parceling writes those three values in
 * the order createFromParcel reads them.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.pager.AttendeesViewFactory
import com.allenex.syrefen.meetings.ui.ContextAction
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.badge.format
import com.allenex.syrefen.services.config.NameSource
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import com.allenex.syrefen.ui.drawer.MenuNavigator
import com.allenex.syrefen.ui.attributes.Cached
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
data class AttendeesKey(
    private val componentId: String,
    private val eventId: Long,
    private val role: AttendeeRole
) : ScreenState, NameSource, Parcelable, KoinComponent {

    private val viewFactory: AttendeesViewFactory by inject()
    private val badges: BadgeService by inject()
    private val meetingsPresenter: ContextAction by inject()

    /**
     * The component id doubles as the screen name, and createView passes it to the view factory as
     * that name.
     */
    override fun getName(): String = componentId

    override fun createView(context: Context): View {
        val toolbar = ToolbarBadgePresenter(context, badges.format())
        val menuNavigator = MenuNavigator(context)
        val itemInfo = AttendeesRouterImpl(context, role)
        val meetingContract = AttendeesChangeListenerImpl(context, role)

        return viewFactory.createView(
            context,
            eventId,
            getName(),
            role,
            toolbar,
            menuNavigator,
            itemInfo,
            meetingContract,
            meetingsPresenter
        )
    }

    override fun describeContents(): Int = 0

    /**
     * The role is written by name so it can be rebuilt with valueOf. A name that AttendeeRole does
     * not contain throws when read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(componentId)
            writeLong(eventId)
            writeString(role.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<AttendeesKey> {

        override fun createFromParcel(source: Parcel): AttendeesKey {
            return with(source) {
                AttendeesKey(
                    readString()!!,
                    readLong(),
                    AttendeeRole.valueOf(readString()!!)
                )
            }
        }

        override fun newArray(size: Int): Array<AttendeesKey?> = arrayOfNulls(size)
    }
}
