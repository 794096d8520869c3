/*
 * Defines a parcelable navigation key for the schedule pager of one event and component, which
 * builds its view through an injected factory and gives that view a private navigator. Equality,
 * hashing and the parcel layout all use the same two fields, so a key restored from a parcel
 * compares equal to the one written. The navigator opens search by setting a ScheduleSearchKey,
 * and opens filters by replacing the history with a menu key followed by a ScheduleTagsKey whose
 * canSkip is false.
 */
package com.allenex.syrefen.ui.sessions

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.schedule.ui.pager.SchedulePagerRouter
import com.allenex.syrefen.schedule.ui.pager.SchedulePagerViewFactory
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter
import com.allenex.syrefen.services.badge.BadgeFormatter
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.config.NameSource
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import com.allenex.syrefen.ui.drawer.MenuNavigator
import com.allenex.syrefen.ui.menu.MenuKey
import flow.Direction
import flow.Flow
import flow.History
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
class ScheduleKey(
  private val eventId: Long,
  private val componentId: String
) : ScreenState, NameSource, Parcelable, KoinComponent {

  /**
   * Koin resolves this lazily on first access, so it is not written to the parcel and is injected
   * again for a key restored from one.
   */
  private val viewFactory: SchedulePagerViewFactory by inject()

  private val badges: BadgeService by inject()

  /**
   * The component id doubles as the screen name.
   */
  override fun getName(): String = componentId

  override fun createView(context: Context): View {

    // The same navigator object is passed in two argument positions, since it implements the menu,
    // filter and pager router types at once.
    val navigator = ScheduleKeyNavigator(context, eventId, componentId)

    return viewFactory.create(
      context,
      eventId,
      componentId,
      navigator,
      SessionClickRouter(context),
      navigator,
      ToolbarBadgePresenter(context, BadgeFormatter.create(badges))
    )
  }

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is ScheduleKey) {
      return false
    }

    return eventId == other.eventId && componentId == other.componentId
  }

  override fun hashCode(): Int {
    var result = eventId.hashCode()
    // Combines the same fields that equals compares with the usual multiplier of 31, so equal keys
    // always hash alike.
    result = 31 * result + componentId.hashCode()

    return result
  }

  override fun toString() = "ScheduleKey(eventId=$eventId, componentId=$componentId)"

  override fun writeToParcel(dest: Parcel, flags: Int) {

    // The write order here, long and then string, must match the read order in createFromParcel.
    dest.writeLong(eventId)
    dest.writeString(componentId)
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<ScheduleKey> {

      override fun createFromParcel(source: Parcel) = ScheduleKey(
        eventId = source.readLong(),
        componentId = source.readString()
      )

      override fun newArray(size: Int) = arrayOfNulls<ScheduleKey>(size)
    }
  }

  private class ScheduleKeyNavigator(
    private val viewContext: Context,
    private val eventId: Long,
    private val componentId: String
  ) : MenuNavigator(viewContext), FilterRouter, SchedulePagerRouter {

    override fun openSearch() {
      Flow.get(viewContext).set(ScheduleSearchKey(eventId))
    }

    override fun openFilters() {
      // Replaces the whole history with the menu followed by the tag selection screen
      Flow.get(viewContext).setHistory(History.emptyBuilder().apply {
        push(MenuKey())
        push(ScheduleTagsKey(eventId, componentId, false))
      }.build(), Direction.REPLACE)
    }
  }
}
