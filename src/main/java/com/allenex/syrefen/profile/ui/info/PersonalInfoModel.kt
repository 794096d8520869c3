/*
 * Derives both screen texts from the current event stream. Both streams re-key on the event id
 * with switchMap, so a new event drops the previous inner subscription. info looks up the profile
 * with observeById using the event id and parses its HTML in compact mode. A null personal info
 * becomes an empty string and so an empty text.
 */
package com.allenex.syrefen.profile.ui.info

import android.content.Context
import androidx.core.text.HtmlCompat
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.events.EventStringsStore
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.event.EventsManager
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The current event's title for the attendee info and the signed-in attendee's personal info.
 */
class PersonalInfoModel(private val context: Context, val mode: PersonalInfo.Mode) : KoinComponent {

    /**
     * by inject() resolves each dependency from Koin on first access, not at construction.
     */
    private val events: EventsManager by inject()
    private val contentRepository: ContentRepository by inject()
    private val eventStrings: EventStringsStore by inject()
    private val profiles: ProfileRepository by inject()

    /**
     * Each value from observeName is passed to eventStrings.load. flatMapSingle lets several loads
     * overlap, and a missing attendee info or title yields an empty string.
     */
    fun title(): Observable<String> =
        events.event()
            .map { it.id }
            .switchMap { eventId ->
                contentRepository.observeName(eventId)
                    .flatMapSingle { locale -> eventStrings.load(eventId, locale) }
            }
            .map { it.attendeeInfo?.title.orEmpty() }

    /**
     * The personal info is HTML; its links stay tappable.
     */
    fun info(): Observable<CharSequence> =
        events.event()
            .map { it.id }
            .switchMap { eventId -> profiles.observeById(eventId) }
            .map { HtmlCompat.fromHtml(it.personalInfo.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT) }
}
