/*
 * Defines a parcelable navigation key for the tag selection screen of one event and component. It
 * carries a canSkip flag that goes only to the injected view factory. All three fields take part
 * in equality, hashing and the parcel, so two keys that differ only in canSkip are distinct.
 * Closing the screen goes through a private navigator that rebuilds the history so it ends in a
 * ScheduleKey for the same event and component, which reverses the filter path that leads here.
 */
package com.allenex.syrefen.ui.sessions

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.schedule.ui.filters.TagsRouter
import com.allenex.syrefen.schedule.ui.filters.TagsViewFactory
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.menu.MenuKey
import flow.Direction
import flow.Flow
import flow.History
import org.koin.core.KoinComponent
import org.koin.core.inject

class ScheduleTagsKey(
  private val eventId: Long,
  private val componentId: String,
  private val canSkip: Boolean
) : ScreenState, Parcelable, KoinComponent {

  private val viewFactory: TagsViewFactory by inject()

  override fun createView(context: Context): View {

    // The navigator needs only eventId and componentId to rebuild the schedule screen, while
    // canSkip goes to the factory alone.
    val navigator = TagsNavigator(context, eventId, componentId)
    return viewFactory.createView(context, eventId, canSkip, navigator)
  }

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is ScheduleTagsKey) {
      return false
    }

    if (eventId != other.eventId) {
      return false
    }
    if (componentId != other.componentId) {
      return false
    }
    if (canSkip != other.canSkip) {
      return false
    }

    return true
  }

  override fun hashCode(): Int {
    var result = eventId.hashCode()
    result = 31 * result + componentId.hashCode()
    // The boolean is folded in as 1 or 0, the same encoding that writeToParcel uses.
    result = 31 * result + (if (canSkip) 1 else 0)
    return result
  }

  override fun toString(): String =
    "ScheduleTagsKey(eventId=$eventId, componentId=$componentId, canSkip=$canSkip)"

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(eventId)
    dest.writeString(componentId)
    // canSkip is stored as an int, and createFromParcel reads any non-zero value back as true, so
    // the order long, string, int must match the reads there.
    dest.writeInt(if (canSkip) 1 else 0)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ScheduleTagsKey> {

      override fun createFromParcel(source: Parcel): ScheduleTagsKey {
        return ScheduleTagsKey(
          eventId = source.readLong(),
          componentId = source.readString(),
          canSkip = source.readInt() != 0
        )
      }

      override fun newArray(size: Int) = arrayOfNulls<ScheduleTagsKey>(size)
    }
  }

  private class TagsNavigator(
    private val viewContext: Context,
    private val eventId: Long,
    private val componentId: String
  ) : TagsRouter {

    override fun close() {
      // Replaces the whole history with the menu followed by the schedule screen
      Flow.get(viewContext).setHistory(History.emptyBuilder().apply {
        push(MenuKey())
        push(ScheduleKey(eventId, componentId))
      }.build(), Direction.REPLACE)
    }
  }

}
