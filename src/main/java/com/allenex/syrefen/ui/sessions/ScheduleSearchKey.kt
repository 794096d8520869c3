/*
 * Defines a parcelable navigation key for searching the schedule of one event, identified by
 * eventId alone. It builds the search view from an injected factory and supplies a navigator. The
 * navigator sends a chosen session to a SessionKey, sends a chosen advertisement to a WebKey built
 * from its site and title, and handles closing through the navigation service's back handling.
 * Equality, hashing and the parcel all use eventId only.
 */
package com.allenex.syrefen.ui.sessions

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem.AdvertisementItem
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem.SessionItem
import com.allenex.syrefen.schedule.ui.search.SearchItemFactory
import com.allenex.syrefen.schedule.ui.search.SearchRouter
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.web.LinkResource
import com.allenex.syrefen.ui.WebKey
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.services.navigationService
import flow.Flow
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
class ScheduleSearchKey(
  private val eventId: Long
) : ScreenState, Parcelable, KoinComponent {

  private val viewFactory: SearchItemFactory by inject()

  /**
   * A new SearchNavigator, bound to the given view context, is made each time a view is created.
   */
  override fun createView(context: Context): View =
    viewFactory.createView(context, eventId, SearchNavigator(context))

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ScheduleSearchKey) return false

    return eventId == other.eventId
  }

  override fun hashCode(): Int {
    return eventId.hashCode()
  }

  override fun toString() =
    "ScheduleSearchKey(eventId=$eventId)"

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(eventId)
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<ScheduleSearchKey> {

      override fun createFromParcel(source: Parcel) = ScheduleSearchKey(source.readLong())
      override fun newArray(size: Int) = arrayOfNulls<ScheduleSearchKey>(size)
    }
  }

  private class SearchNavigator(private val viewContext: Context) : SearchRouter {
    override fun openSession(session: SessionItem) {
      // Unlike the filter and close paths in the other keys, this uses set and so keeps the
      // existing history instead of rebuilding it with setHistory.
      Flow.get(viewContext).set(SessionKey(session.serverId, session.title))
    }

    override fun close() {
      viewContext.navigationService().onBackPressed()
    }

    override fun openTag(advertisement: AdvertisementItem) {
      // A null site is passed on as an empty string, so LinkResource never receives null here.
      Flow.get(viewContext)
        .set(WebKey(resource = LinkResource(advertisement.site.orEmpty(), advertisement.title)))
    }
  }
}
