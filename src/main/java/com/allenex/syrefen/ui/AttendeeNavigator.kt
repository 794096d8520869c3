/*
 * Turns chat callbacks into Flow navigation, using the context the navigator was built with.
 * openChat goes to an attendee's details opened on the chat tab, and onNewChatClicked goes to an
 * attendee search in chat mode. Both fix the role to ATTENDEE.
 */
package com.allenex.syrefen.ui

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.chats.ui.chats.ChatsNavigator
import com.allenex.syrefen.ui.attendees.AttendeeKey
import com.allenex.syrefen.ui.attendees.AttendeesSearchKey
import flow.Flow

class AttendeeNavigator(private val context: Context) : ChatsNavigator {
  /**
   * eventId, id and attendeeName go into the key unchanged.
   */
  override fun openChat(eventId: Long, id: Long, attendeeName: String) {
    Flow.get(context).set(
        AttendeeKey(
            eventId, id, attendeeName,
            AttendeeRole.ATTENDEE,
            AttendeeDetailsTab.Type.CHAT
        )
    )
  }

  override fun onNewChatClicked() {
    Flow.get(context).set(
        AttendeesSearchKey(
            AttendeeRole.ATTENDEE,
            AttendeesSearch.Type.CHAT_ATTENDEE
        )
    )
  }
}
