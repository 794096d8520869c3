/*
 * Decides how sign-in continues by looking for a stored profile to resume. isSignedIn first checks
 * whether the current event already has a profile. Only when it does not, quickstartProfile tries
 * auth-history event ids and falls back to the first stored profile. signIn passes that profile's
 * id to onAttendee, or calls onNoAttendee on -1. Repository lookups are observed on the io
 * scheduler.
 */
package com.allenex.syrefen.auth.service

import com.allenex.syrefen.auth.data.AuthHistoryRepository
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.event.EventsManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class DefaultSignInFlow(
    private val events: EventsManager,
    private val profiles: ProfileRepository,
    private val authHistory: AuthHistoryRepository,
    private val behaviour: SignInFlow.SignInBehaviour
) : SignInFlow {

    override fun signIn(): Completable =
        quickstartProfile()
            .flatMapCompletable {
                // -1 comes from toSingle's default when every lookup came up empty or isSignedIn
                // emitted true.
                if (it != -1L)
                    behaviour.onAttendee(it)
                else
                    behaviour.onNoAttendee()
            }

    // Attendee id of a known profile, or -1 when there is none or the user is already signed in.
    private fun quickstartProfile(): Single<Long> =
        isSignedIn()
            .filter { !it }
            .observeOn(Schedulers.io())
            .flatMap {
                authHistory.eventIds
                    .filter { it != -1L }
                    .flatMap {
                        profiles.findByEventId(it)
                    }
                    .switchIfEmpty(
                        profiles
                            .getAll()
                            .filter { !it.isEmpty() }
                            .map { it.first() }
                    )
            }
            .map { it.id }
            .toSingle(-1L)

    /**
     * Emits true only when the current event id is not -1 and findByEvent yields a profile,
     * otherwise defaults to false.
     */
    private fun isSignedIn(): Single<Boolean> =
        events
            .currentEvents()
            .map { it.id }
            .filter { it != -1L }
            .observeOn(Schedulers.io())
            .flatMap {
                profiles.findByEvent(it)
            }
            .map { true }
            .toSingle(false)
}
