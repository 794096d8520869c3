/*
 * Hides the profile by logging the user out through the API and then turning off notifications for
 * the current event, using services injected by Koin. An unauthorized failure leads to one more
 * logout attempt, and if that also fails the notification update still runs. Any other error is
 * passed on to the caller.
 */
package com.allenex.syrefen.profile.ui.hide

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.exception.isUnauthorized
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.Events
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class HideProfileModel : HideProfileSource, KoinComponent {

    private val events: Events.Manager by inject()
    private val api: UserApi by inject()
    private val authService: AuthService by inject()
    private val analytics: Analytics by inject()

    override fun hide(): Completable {
        return api.logout()
            .andThen(updateCurrentEvent())
            .onErrorResumeNext {
                // For example, if the first logout is rejected as unauthorized, a second logout
                // runs; if that fails too, only the notification update runs and its result
                // decides completion.
                if (it.isUnauthorized()) {
                    api.logout()
                        .andThen(updateCurrentEvent())
                        .onErrorResumeNext { updateCurrentEvent() }
                } else

                Completable.error(it)
            }
    }

    override fun trackHide() {
        analytics.clearScreen()
    }

    /**
     * Takes only the first emitted event id, so the update happens once; if currentEvent completes
     * without emitting, the Completable completes without any update.
     */
    private fun updateCurrentEvent() = events.currentEvent()
        .map(Event::id)
        .firstElement()
        .flatMapCompletable { authService.setNotifications(it, false) }
        .subscribeOn(Schedulers.io())
}
