/*
 * Contract for an open event whose settings, strings and component lists arrive as streams.
 * Implementers supply stableId and the four observe methods, while id and settings() only delegate
 * to them.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.EventStrings
import io.reactivex.Observable

/**
 * An open event: its settings, strings and components as they are loaded and updated.
 */
interface Event2 {

    val stableId: Long

    val id: Long get() = stableId

    fun observeSettings(): Observable<EventSettings>

    /** Components visible to the profile of the event. */
    fun observeComponents(): Observable<List<EventComponent<*>>>

    fun observeStrings(): Observable<EventStrings>

    /** All components of the event settings, whatever the profile. */
    fun observeRawComponents(): Observable<List<EventComponent<*>>>

    fun settings(): Observable<EventSettings> = observeSettings()
}
