/*
 * Describes one attendee's details screen as a parcelable state key. It carries the event,
 * attendee, optional title, role, starting tab and recreate mode, and builds the details view from
 * them. createView assembles per-call helpers from the context and from Koin, then hands them all
 * to the injected view factory. Only event and attendee decide equality, so keys for the same
 * attendee match whatever tab or title they hold. Parceling writes fields in a fixed order that
 * createFromParcel reads back in the same order.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsView
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.badge.format
import com.allenex.syrefen.services.config.IdSource
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.favorites.AttendeeFavorites
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.flow.dispatch.RecreateAware
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

@Cached
internal class AttendeeKey(
    private val eventId: Long,
    private val attendeeId: Long,
    private val title: String?,
    private val role: AttendeeRole,
    private val tab: AttendeeDetailsTab.Type = AttendeeDetailsTab.Type.INFO,
    private val recreateMode: RecreateAware.RecreateMode = RecreateAware.RecreateMode.createOnce()
) : ScreenState, Parcelable, RecreateAware, IdSource, KoinComponent {

    override fun getId(): Long = attendeeId

    override fun getRecreateMode(): RecreateAware.RecreateMode = recreateMode

    /**
     * Resolved lazily from Koin on first use. These delegates are not written to the Parcel, so a
     * key rebuilt from a Parcel resolves them again.
     */
    private val viewFactory: AttendeeDetailsView by inject()
    private val badges: BadgeService by inject()

    override fun createView(context: Context): View {
        val toolbarPresenter = ToolbarBadgePresenter(context, badges.format())
        val navigator = AttendeeDetailsNavigatorImpl(context)
        val chatNavigator = AttendeeDetailsNavigatorProviderImpl(context)
        val authFactory = RegistrationAuthFactory(context)
        // The device id is read on every createView call rather than stored in the key, so it
        // never travels through the Parcel.
        val deviceId = get<DeviceIdProvider>().deviceId
        // Each get() without a type argument resolves whatever type the matching AttendeeFavorites
        // parameter declares.
        val favorites = AttendeeFavorites(
            attendeeId = attendeeId,
            deviceId = deviceId,
            role = role,
            events = get(),
            favorites = get(),
            attendees = get(),
            analytics = get()
        )

        return viewFactory.createView(
            context,
            eventId,
            attendeeId,
            title,
            role,
            tab,
            toolbarPresenter,
            navigator,
            chatNavigator,
            authFactory,
            favorites
        )
    }

    // Keys are equal when they point to the same attendee of the same event.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AttendeeKey
        if (eventId != other.eventId) return false
        return attendeeId == other.attendeeId
    }

    /**
     * Uses the same two fields as equals, so equal keys hash alike. For eventId 1 and attendeeId 2
     * this gives 1 * 31 + 2 = 33.
     */
    override fun hashCode(): Int = eventId.hashCode() * 31 + attendeeId.hashCode()

    override fun toString(): String = "AttendeeKey(eventId=$eventId, attendeeId=$attendeeId)"

    override fun describeContents(): Int = 0

    /**
     * Enums are stored by name, and title may be null. The read side must follow this exact order:
     * two longs, three strings, then a parcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(eventId)
            writeLong(attendeeId)
            writeString(title)
            writeString(role.name)
            writeString(tab.name)
            writeParcelable(recreateMode, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<AttendeeKey> {

        override fun createFromParcel(source: Parcel): AttendeeKey {
            return with(source) {
                // A role or tab name that its enum does not contain makes valueOf throw. A null
                // role, tab or recreate mode fails the !! checks.
                AttendeeKey(
                    readLong(),
                    readLong(),
                    readString(),
                    AttendeeRole.valueOf(readString()!!),
                    AttendeeDetailsTab.Type.valueOf(readString()!!),
                    readParcelable(AttendeeKey::class.java.classLoader)!!
                )
            }
        }

        override fun newArray(size: Int): Array<AttendeeKey?> = arrayOfNulls(size)
    }
}
