/*
 * Describes the attendee search screen for a role and search type as a parcelable flow key. On
 * each createView call it builds the view from the injected SearchViewFactory and a new
 * SearchRouterImpl. Only role and type decide equality and hashing, and both are parceled by enum
 * name in the order createFromParcel reads them.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.attendees.ui.search.SearchViewFactory
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
class AttendeesSearchKey(
    private val role: AttendeeRole,
    private val type: AttendeesSearch.Type
) : flow.ClassKey(), ScreenState, Parcelable, KoinComponent {

    private val viewFactory: SearchViewFactory by inject()

    override fun createView(context: Context): View {
        return viewFactory.create(
            context,
            role,
            type,
            SearchRouterImpl(
                context,
                role,
                type
            )
        )
    }

    override fun describeContents(): Int = 0

    /**
     * Two keys with the same role and type are equal, and hashCode combines the same two fields,
     * so equal keys hash alike.
     */
    override fun equals(other: Any?): Boolean =
        other is AttendeesSearchKey && other.role == role && other.type == type

    override fun hashCode(): Int = 31 * role.hashCode() + type.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(role.name)
            writeString(type.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<AttendeesSearchKey> {

        /**
         * Reads role, then type, matching the order in writeToParcel. A null or unknown name
         * throws.
         */
        override fun createFromParcel(source: Parcel): AttendeesSearchKey {
            return with(source) {
                AttendeesSearchKey(
                    AttendeeRole.valueOf(readString()!!),
                    AttendeesSearch.Type.valueOf(readString()!!)
                )
            }
        }

        override fun newArray(size: Int): Array<AttendeesSearchKey?> = arrayOfNulls(size)
    }
}
