/*
 * Pairs the base pager model's pager and component ids with the attendee role for the tabs.
 */
package com.allenex.syrefen.attendees.pager

import com.syrefen.pager.PagerModel
import com.allenex.syrefen.attendees.data.AttendeeRole

class AttendeesPagerModel(pagerId: Long,
                          componentId: String,
                          override val role: AttendeeRole) : PagerModel(pagerId, componentId),
    AttendeesModel
