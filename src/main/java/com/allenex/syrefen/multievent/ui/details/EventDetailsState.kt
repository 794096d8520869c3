/*
 * Snapshot rendered by the presenter, where searchLogin selects the profile path on emphasized
 * clicks; toString prints every field under the name Data.
 */
package com.allenex.syrefen.multievent.ui.details

import com.allenex.syrefen.multievent.data.Event

data class EventDetailsState(
  val searchLogin: Boolean,
  val event: Event,
  val buttons: List<DetailsButton>,
  val description: CharSequence? = null
) {

  override fun toString(): String =
    "Data(searchLogin=$searchLogin, event=$event, buttons=$buttons, description=$description)"
}
