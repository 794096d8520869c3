/*
 * Implements the sign-in behaviour that, after authentication, sends the user into registration
 * with the menu as the only screen to return to. Both callbacks share one pipeline: info builds an
 * AuthInfo from a fixed menu-only history, a mapper wraps it in a screen key, and traverse
 * replaces the current history with that key. Nothing runs until the returned Completable is
 * subscribed.
 */
package com.allenex.syrefen.ui.registration.auth

import android.content.Context
import android.os.Parcelable
import flow.framesFromBottom
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.SignInFlow.SignInBehaviour
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.registration.AuthRootKey
import com.allenex.syrefen.ui.registration.QuickstartKey
import flow.Direction
import flow.Flow
import flow.History
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import java.util.concurrent.Callable

/**
 * SignInBehaviour which navigates the user to the registration screen after the authentication.
 */
class DefaultAuthNavigator(context: Context) : SignInBehaviour {

    /**
     * Resolved once at construction, so the given context must already carry a Flow; every later
     * navigation goes through this reference.
     */
    private val flow = Flow.get(context)

    /**
     * Without an attendee, registration starts at its root screen: AuthRootKeyMapper wraps the
     * AuthInfo in an AuthRootKey.
     */
    override fun onNoAttendee(): Completable {
        return info()
                .map(AuthRootKeyMapper)
                .flatMapCompletable { traverse(it) }
    }

    /**
     * With a known attendee, the id and the AuthInfo form a QuickstartKey, so registration opens
     * at the quickstart screen for that attendee.
     */
    override fun onAttendee(attendeeId: Long): Completable {
        return info()
                .map(QuickstartMapper(attendeeId))
                .flatMapCompletable { traverse(it) }
    }

    private fun info(): Single<AuthInfo> {
        // Preparing a history with the menu screen only, so the user gets to the menu both on success
        // and on cancel.
        return Single.fromCallable(MenuHistoryLoader)
    }

    private fun traverse(state: ScreenState): Completable {
        // subscribeOn runs the history replacement on the Android main thread, whichever thread
        // subscribed.
        return Completable.fromAction { flow.replaceHistory(state, Direction.FORWARD) }
                .subscribeOn(AndroidSchedulers.mainThread())
    }

    private object MenuHistoryLoader : Callable<AuthInfo> {

        /**
         * Frames are read bottom-first as Parcelable; the unchecked cast checks only that the
         * result is a List, not its element types.
         */
        @Suppress("UNCHECKED_CAST")
        override fun call(): AuthInfo {
            val cancelHistory = History.single(MenuKey())
            val successHistory = History.single(MenuKey())

            return AuthInfo(
                    AuthUi.Mode.INITIAL,
                    AuthUi.Context.DEFAULT,
                    AuthSource.EVENT_OPEN,
                    cancelHistory.framesFromBottom<Parcelable>().toList() as kotlin.collections.List<ScreenState>,
                    successHistory.framesFromBottom<Parcelable>().toList() as kotlin.collections.List<ScreenState>
            )
        }
    }

    private class QuickstartMapper(private val attendeeId: Long) : Function<AuthInfo, QuickstartKey> {

        override fun apply(it: AuthInfo): QuickstartKey {
            return QuickstartKey(attendeeId, it)
        }
    }

    private object AuthRootKeyMapper : Function<AuthInfo, AuthRootKey> {

        override fun apply(it: AuthInfo): AuthRootKey {
            return AuthRootKey(it)
        }
    }
}
