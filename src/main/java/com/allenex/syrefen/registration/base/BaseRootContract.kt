/*
 * The part of a registration model that BasePresenter relies on: a tracker for analytics, the
 * event's profile component and storing a skip.
 */
package com.allenex.syrefen.registration.base

import com.allenex.syrefen.api.content.entities.ProfileComponent
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * What every registration model offers its presenter.
 */
interface BaseRootContract {

    val analytics: RegistrationTracker

    /** The current event's profile component; empty when the event has none. */
    fun profileComponent(): Maybe<ProfileComponent>

    /** Remembers that the user skipped registration in the current event. */
    fun skipRegistration(): Completable
}
