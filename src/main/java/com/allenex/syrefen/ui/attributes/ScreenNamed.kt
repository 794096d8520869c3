package com.allenex.syrefen.ui.attributes

/**
 * Exposes a read-only screen name string to whoever implements it.
 */
interface ScreenNamed {
    val screenName: String
}
