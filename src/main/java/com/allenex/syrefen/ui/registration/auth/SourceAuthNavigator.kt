/*
 * Implements the sign-in behaviour that opens registration on top of whatever screens are already
 * shown, tagging the AuthInfo with the AuthSource given at construction. info copies the current
 * Flow history into both the cancel and the success list, a mapper wraps the AuthInfo in a root or
 * quickstart key, and traverse navigates to that key on the main thread.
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
import com.allenex.syrefen.ui.registration.AuthRootKey
import com.allenex.syrefen.ui.registration.QuickstartKey
import flow.Flow
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

/**
 * SignInBehaviour which navigates the user to the registration after the authentication, keeping the current
 * history for both the success and the cancel case.
 */
class SourceAuthNavigator(
        context: Context,
        private val source: AuthSource
) : SignInBehaviour {

    private val flow = Flow.get(context)

    override fun onNoAttendee(): Completable {
        return info()
                .map(SourceAuthRootMapper)
                .flatMapCompletable { traverse(it) }
    }

    override fun onAttendee(attendeeId: Long): Completable {
        return info()
                .map(SourceQuickstartMapper(attendeeId))
                .flatMapCompletable { traverse(it) }
    }

    private fun info(): Single<AuthInfo> {
        // The history is read when the Single is subscribed, not when the navigator is created, so
        // the lists reflect the stack at sign-in time. Both lists come from the same history, so
        // cancel and success return to the same screens.
        return Single.fromCallable<AuthInfo> {
            val cancelHistory = flow.history.framesFromBottom<Parcelable>().toList() as kotlin.collections.List<ScreenState>
            val successHistory = flow.history.framesFromBottom<Parcelable>().toList() as kotlin.collections.List<ScreenState>

            AuthInfo(
                    AuthUi.Mode.INITIAL,
                    AuthUi.Context.DEFAULT,
                    source,
                    cancelHistory,
                    successHistory
            )
        }
    }

    private fun traverse(state: ScreenState): Completable {
        // Unlike the history replacement in the other navigators, flow.set moves to the state
        // within the current history and leaves the existing screens in place.
        return Completable.fromAction { flow.set(state) }.subscribeOn(AndroidSchedulers.mainThread())
    }

    private class SourceQuickstartMapper(private val attendeeId: Long) : Function<AuthInfo, QuickstartKey> {
        override fun apply(it: AuthInfo): QuickstartKey {
            return QuickstartKey(attendeeId, it)
        }
    }

    private object SourceAuthRootMapper : Function<AuthInfo, AuthRootKey> {
        override fun apply(it: AuthInfo): AuthRootKey {
            return AuthRootKey(it)
        }
    }
}
