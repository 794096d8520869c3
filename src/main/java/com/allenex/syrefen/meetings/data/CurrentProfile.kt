package com.allenex.syrefen.meetings.data

import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.profile.data.ProfileRepository
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * The id of the user's profile in an event, and again whenever it changes; -1 while there is none.
 */
fun ProfileRepository.currentProfileId(eventId: Long): Observable<Long> =
    observeAll()
        .map { profiles -> profiles.firstOrNull { it.eventId == eventId }?.id ?: -1L }
        .distinctUntilChanged()

/**
 * The user's profile in an event; empty when the user has none there.
 */
fun ProfileRepository.getCurrentProfile(eventId: Long): Maybe<ProfileEntity> = findByEventId(eventId)
