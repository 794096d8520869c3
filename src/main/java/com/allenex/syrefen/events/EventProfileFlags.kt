/*
 * Answers both EventFlagSource questions for an event from one shared lookup: the event's current
 * content locale name, the settings loaded for that locale, and the profile component among their
 * components.
 */
package com.allenex.syrefen.events

import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.api.content.entities.profile
import com.allenex.syrefen.auth.data.RegistrationStatus2
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Reads the profile flags of an event from its settings in the current content locale: the event
 * offers its registration when its settings hold a profile component and the user has not signed in
 * to it or skipped it yet, and pins the attendee info when that component asks to show it.
 */
class EventProfileFlags(
    private val contentInfo: ContentRepository,
    private val settings: EventSettingsStore,
    private val registrationStatus: RegistrationStatus2
) : EventFlagSource {

    /**
     * True only when a profile component exists and the registration status does not report the
     * event as skipped.
     */
    override fun isEnabled(eventId: Long): Single<Boolean> =
        profile(eventId).map { !registrationStatus.isRegistrationSkipped(eventId) }.toSingle(false)

    /**
     * A profile component without settings reads as not pinned.
     */
    override fun isPinned(eventId: Long): Single<Boolean> =
        profile(eventId).map { it.getSettings()?.isShowAttendeeInfo ?: false }.toSingle(false)

    /**
     * firstOrError reads only the locale name current at subscription, so each call looks it up
     * once and later changes are not followed; fromCallable turns a null profile() result into an
     * empty Maybe, which both flags map to false through toSingle(false).
     */
    private fun profile(eventId: Long): Maybe<ProfileComponent> =
        contentInfo.observeName(eventId)
            .firstOrError()
            .flatMap { settings.load(eventId, it) }
            .flatMapMaybe { Maybe.fromCallable<ProfileComponent> { it.components.profile() } }
}
