/*
 * Records, for one event and content locale, the date of its content version.
 */
package com.allenex.syrefen.events.data

import java.util.Date

data class ContentVersion(val eventId: Long, val contentLocale: String, val version: Date) {
    companion object {
        @JvmField
        val EMPTY = ContentVersion(0, "", Date(0))
    }
}
