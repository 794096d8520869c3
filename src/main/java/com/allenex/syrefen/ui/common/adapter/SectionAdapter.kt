/*
 * Maps ranges of adapter positions to headers, replaced whole by setHeaders. Both lookups scan the
 * map in iteration order and take the first range holding the position, so with overlapping ranges
 * the earlier entry wins and an empty map answers null.
 */
package com.allenex.syrefen.ui.common.adapter

/**
 * Headers of a list, each over a range of adapter positions.
 */
abstract class SectionAdapter<H : SectionAdapter.Header> {

    /** A header; equal ids mean the same header. */
    interface Header {
        fun headerId(): Long
    }

    private var headers: Map<IntRange, H> = emptyMap()

    fun setHeaders(headers: Map<IntRange, H>) {
        this.headers = headers
    }

    /** The header over [position], or null. */
    fun getItem(position: Int): H? = headers.entries.firstOrNull { position in it.key }?.value

    /** The range of positions under the same header as [position], or null. */
    fun getHeaderRange(position: Int): IntRange? = headers.keys.firstOrNull { position in it }
}
