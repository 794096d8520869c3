/*
 * Extends the pager model contract with the attendee role used to build the tabs.
 */
package com.allenex.syrefen.attendees.pager

import com.syrefen.pager.PagerModelContract
import com.allenex.syrefen.attendees.data.AttendeeRole

interface AttendeesModel : PagerModelContract {

  val role: AttendeeRole
}
