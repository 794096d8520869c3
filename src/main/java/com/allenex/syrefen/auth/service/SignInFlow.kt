/*
 * signIn completes by delegating to a behaviour: onAttendee with an id, or onNoAttendee.
 */
package com.allenex.syrefen.auth.service

import io.reactivex.Completable

interface SignInFlow {
    fun signIn(): Completable

    interface SignInBehaviour {
        fun onNoAttendee(): Completable

        fun onAttendee(attendeeId: Long): Completable
    }
}
