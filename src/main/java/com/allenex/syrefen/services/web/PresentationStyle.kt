package com.allenex.syrefen.services.web

/**
 * Where a web resource is shown; each constant already documents its own meaning.
 */
enum class PresentationStyle {
  /**
   * Default presentation style for web resource.
   */
  DEFAULT,
  /**
   * Modal presentation.
   */
  MODAL,
  /**
   * As menu option.
   */
  MENU
}
