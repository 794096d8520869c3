package com.allenex.syrefen.multievent.ui.details

/**
 * A presenter to control an event view.
 */
interface DetailsPresenter {
  
  fun attachView(view: DetailsView)
  fun detachView()
  
  /**
   * Dispatches by the button subtype, not by its title.
   */
  fun onButtonClick(button: DetailsButton)
  fun onCancel()
  fun onProceed()

  /**
   * Returns whether back navigation may go on.
   */
  fun onBackPressed(): Boolean
}
