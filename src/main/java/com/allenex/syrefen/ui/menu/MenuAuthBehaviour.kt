/*
 * Handles the end of a sign-in started from the menu by building an AuthInfo and opening a
 * quickstart or auth-root screen that sits above a menu screen. Both callbacks run the same chain:
 * resolve a success screen from the auth source, wrap it in a menu-based history inside an
 * AuthInfo, map that to a key, then replace the Flow history with a menu screen plus that key.
 * Only the PROFILE source is handled; any other source fails the chain before anything navigates.
 */
package com.allenex.syrefen.ui.menu

import android.content.Context
import android.os.Parcelable
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.profile.ProfileCardKey
import com.allenex.syrefen.ui.registration.AuthRootKey
import com.allenex.syrefen.ui.registration.QuickstartKey
import flow.Direction
import flow.Flow
import flow.History
import flow.framesFromBottom
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

class MenuAuthBehaviour(
        private val context: Context,
        private val source: AuthSource) : SignInFlow.SignInBehaviour {

    override fun onAttendee(attendeeId: Long): Completable =
        resolveSuccessKey()
                .flatMap { createRegistrationInfo(it) }
                .map(QuickstartKeyMapper(attendeeId))
                .flatMapCompletable { navigateTo(it) }

    override fun onNoAttendee(): Completable =
        resolveSuccessKey()
                .flatMap { createRegistrationInfo(it) }
                .map(AuthRootKeyMapper)
                .flatMapCompletable { navigateTo(it) }

    /**
     * PROFILE yields a ProfileCardKey; any other source emits IllegalArgumentException, so
     * onAttendee and onNoAttendee complete with that error and navigateTo never runs.
     */
    private fun resolveSuccessKey(): Single<ScreenState> =
            when (source) {
                AuthSource.PROFILE -> Single.just(ProfileCardKey())

                else -> Single.error(IllegalArgumentException("Unsupported source for Menu Auth behaviour"))
            }

    /**
     * The new stack is two frames, a fresh MenuKey at the bottom and the screen on top. The action
     * runs on the subscribing thread; observeOn only moves the completion signal to the main
     * thread.
     */
    private fun navigateTo(screen: ScreenState) =
            Completable.fromAction {
                val flow = Flow.get(context)
                val history = History.emptyBuilder()
                        .push(MenuKey())
                        .push(screen)
                        .build()

                flow.setHistory(history, Direction.REPLACE)
            }.observeOn(AndroidSchedulers.mainThread())

    /**
     * Two frame lists go into AuthInfo, both listed bottom-first: the full stack, e.g. [MenuKey(),
     * ProfileCardKey()], and a stack holding only a MenuKey.
     */
    private fun createRegistrationInfo(successKey: ScreenState): Single<AuthInfo> =
            Single.fromCallable {
                val history = History.emptyBuilder()
                        .push(MenuKey())
                        .push(successKey)
                        .build()

                AuthInfo(AuthUi.Mode.INITIAL,
                        AuthUi.Context.MENU,
	                    source,
                        history.framesFromBottom<Parcelable>().toList(),
                        History.single(MenuKey()).framesFromBottom<Parcelable>().toList())
            }

    /**
     * Pairs the id passed to onAttendee with the built AuthInfo.
     */
    private class QuickstartKeyMapper(private val eventId: Long) : Function<AuthInfo, QuickstartKey> {
        override fun apply(t: AuthInfo) = QuickstartKey(eventId, t)
    }

    private object AuthRootKeyMapper : Function<AuthInfo, AuthRootKey> {
        override fun apply(t: AuthInfo) = AuthRootKey(t)
    }

}
