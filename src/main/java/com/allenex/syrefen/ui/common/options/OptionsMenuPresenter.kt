package com.allenex.syrefen.ui.common.options

/** The options menu's presenter, as the list items name it. */
typealias OptionsMenuPresenter = OptionsPresenter
