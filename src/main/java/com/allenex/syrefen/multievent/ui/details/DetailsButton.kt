/*
 * Sealed set of detail-screen buttons, each with a title, a background drawable and an emphasis
 * flag; the presenter reacts to a click according to its subclass.
 */
package com.allenex.syrefen.multievent.ui.details

import com.allenex.syrefen.multievent.R

sealed class DetailsButton(
  val title: String,
  val backgroundRes: Int,
  val emphasized: Boolean = false
) {
  
  class PositiveButton(title: String)
    : DetailsButton(title, R.drawable.button_background_positive)
  
  /**
   * Uses the same background as PositiveButton and differs only in being emphasized.
   */
  class EmphasizedButton(title: String)
    : DetailsButton(title, R.drawable.button_background_positive, true)
  
  class NeutralButton(title: String)
    : DetailsButton(title, R.drawable.button_background_neutral)
}
