package com.allenex.syrefen.multievent.ui.details

import com.allenex.syrefen.Color
import com.allenex.syrefen.Theme
import com.allenex.syrefen.multievent.data.Event
import java.util.Date

/**
 * A view to display an event details.
 */
interface DetailsView {
  
  /**
   * All setters are called from the main thread by the presenter.
   */
  fun setTheme(theme: Theme)
  fun setAccentColor(color: Color)
  
  fun showEvent(event: Event)
  
  /**
   * @param url An URL of an event cover.
   */
  fun setCoverImage(url: String)
  
  fun setTitle(title: String?)
  
  fun setDates(startDate: Date, endDate: Date)
  fun hideDates()
  
  fun setLocation(location: String)
  /**
   * Called when an event has no place.
   */
  fun hideLocation()
  
  fun setDescription(description: CharSequence?)
  
  fun clearButtons()
  fun showButtons(buttons: List<DetailsButton>)
  fun hideButtons()
  
  /**
   * Called after dates or location are set, so it may run twice per render.
   */
  fun showSection()
  fun showProgress()
  fun hideProgress()
  
  fun showErrorMessage(messageId: Int)
  fun closeScreen()
}
