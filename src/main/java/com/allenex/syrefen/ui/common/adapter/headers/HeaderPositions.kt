package com.allenex.syrefen.ui.common.adapter.headers

/**
 * The ranges of adapter positions that share one header.
 */
interface HeaderPositions {
    /** The range of positions under the header of [position], or null when it has none. */
    fun getHeaderRange(position: Int): IntRange?
}
