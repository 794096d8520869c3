package com.allenex.syrefen.multievent.ui.details

/**
 * A router of the event details screen.
 */
interface DetailsRouter {
  
  /**
   * Opens a screen with the specified event.
   *
   * @param eventId An event id.
   * @param title A title of an event.
   */
  fun openEventScreen(eventId: String, title: String?)
  
  fun openEventInfo()
  
  fun openAttendeeInfo()
  
  /**
   * Shown when the user can neither open event info nor register.
   */
  fun showEventUnavailable()

  /**
   * True if the user is able to navigate back (i.e. to the previous screen or simply close
   * the screen), false otherwise.
   */
  fun canGoBack(): Boolean
}
