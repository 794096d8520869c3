/*
 * Implements the sign-in behaviour that picks how registration is shown from the current event's
 * registration settings. Each callback first resolves an AuthUi.Context, then builds an AuthInfo
 * carrying that context, wraps it in a root or quickstart key, and finally navigates using the
 * same context. A skippable registration is stacked above the menu, while a mandatory one replaces
 * the whole history. The context is resolved once per call and passed down, so the AuthInfo and
 * the navigation always agree.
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
import com.allenex.syrefen.services.event.EventObservables
import com.allenex.syrefen.services.event.EventRegistration
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.profile.ProfileCardKey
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
 * SignInBehaviour which navigates the user to the registration after the authentication depending on the registration
 * context.
 */
class EventAuthNavigator(
        context: Context,
        private val events: EventsManager
) : SignInBehaviour {

    private val flow = Flow.get(context)

    /**
     * The context is resolved before the registration is loaded because both the AuthInfo and
     * showScreen depend on it.
     */
    override fun onNoAttendee(): Completable {
        return authContext().flatMapCompletable { authContext ->
            loadRegistration(authContext)
                    .map(RegistrationRootMapper)
                    .flatMapCompletable { showScreen(authContext, it) }
        }
    }

    /**
     * Same pipeline as onNoAttendee, except that the attendee id and the AuthInfo are combined
     * into a QuickstartKey instead of a root key.
     */
    override fun onAttendee(attendeeId: Long): Completable {
        return authContext().flatMapCompletable { authContext ->
            loadRegistration(authContext)
                    .map { info -> QuickstartKey(attendeeId, info) }
                    .flatMapCompletable { showScreen(authContext, it) }
        }
    }

    /**
     * Only the first registration emitted counts: a non-mandatory one maps to true and then MENU,
     * a mandatory one to false and then DEFAULT. If the stream completes without an item,
     * first(true) supplies true, so the result is MENU.
     */
    private fun authContext(): Single<AuthUi.Context> {
        // A registration that is not mandatory can be skipped, so it is shown on top of the menu.
        return EventObservables.registrations(events.event())
                .map(SkipFlagMapper)
                .first(true)
                .map(ContextSelector)
    }

    private fun loadRegistration(authContext: AuthUi.Context): Single<AuthInfo> {
        // The success history leads to the profile card on top of the menu, the cancel history leads to the menu.
        return Single.fromCallable(HistoryLoader(authContext))
    }

    private fun showScreen(authContext: AuthUi.Context, state: ScreenState): Completable {
        return Completable.fromAction {
            // Any context other than DEFAULT and MENU performs no navigation, yet the Completable
            // still completes normally.
            when (authContext) {
                AuthUi.Context.DEFAULT -> flow.replaceHistory(state, Direction.FORWARD)

                // Example: with state S the new stack is [MenuKey, S], so going back from S lands
                // on the menu.
                AuthUi.Context.MENU -> flow.setHistory(
                        History.emptyBuilder()
                                .push(MenuKey())
                                .push(state)
                                .build(),
                        Direction.FORWARD)

                else -> {
                }
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    private object SkipFlagMapper : Function<EventRegistration, Boolean> {

        override fun apply(registration: EventRegistration): Boolean {
            return !registration.isMandatory
        }
    }

    private object ContextSelector : Function<Boolean, AuthUi.Context> {

        override fun apply(canSkip: Boolean): AuthUi.Context {
            return if (canSkip) AuthUi.Context.MENU else AuthUi.Context.DEFAULT
        }
    }

    private class HistoryLoader(private val context: AuthUi.Context) : Callable<AuthInfo> {

        /**
         * The unchecked casts check only that each frame list is a List; element types are not
         * verified here.
         */
        @Suppress("UNCHECKED_CAST")
        override fun call(): AuthInfo {
            val successHistory = History.emptyBuilder()
                    .push(MenuKey())
                    .push(ProfileCardKey())
                    .build()

            val cancelHistory = History.single(MenuKey())

            return AuthInfo(
                    AuthUi.Mode.INITIAL,
                    context,
                    AuthSource.PROFILE,
                    successHistory.framesFromBottom<Parcelable>().toList() as kotlin.collections.List<ScreenState>,
                    cancelHistory.framesFromBottom<Parcelable>().toList() as kotlin.collections.List<ScreenState>
            )
        }
    }

    private object RegistrationRootMapper : Function<AuthInfo, AuthRootKey> {

        override fun apply(it: AuthInfo): AuthRootKey {
            return AuthRootKey(it)
        }
    }
}
