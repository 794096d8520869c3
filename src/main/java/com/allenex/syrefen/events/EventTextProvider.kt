/*
 * Supplies an event's text as a Maybe, which may complete empty.
 */
package com.allenex.syrefen.events

import io.reactivex.Maybe

interface EventTextProvider {
    fun observeText(eventId: Long): Maybe<String>
}
