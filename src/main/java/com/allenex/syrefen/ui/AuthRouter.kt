/*
 * Routes the sign-in flow's two outcomes to a new navigation history for the event given by
 * eventId. Both outcomes build the same AuthInfo with loadInfo and wrap it in a screen key.
 * replaceHistory then installs that key above the events list, on the Android main thread. With no
 * attendee, the event's hidden flag from the repository picks between the select-method screen and
 * the auth root screen. Nothing runs until the returned Completable is subscribed.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcelable
import flow.framesFromBottom
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.registration.AuthRootKey
import com.allenex.syrefen.ui.registration.AuthSelectMethodKey
import com.allenex.syrefen.ui.registration.QuickstartKey
import flow.Direction
import flow.Flow
import flow.History
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

internal class AuthRouter(
    context: Context,
    private val eventId: Long,
    private val events: EventsRepository
) : SignInFlow.SignInBehaviour {

    private val flow: Flow = Flow.get(context)

    override fun onAttendee(attendeeId: Long): Completable {
        return loadInfo()
            .map { info -> QuickstartKey(attendeeId, info) }
            .flatMapCompletable { replaceHistory(it) }
    }

    override fun onNoAttendee(): Completable {
        return events.getEvent(eventId).toSingle()
            .map(EventHiddenMapper)
            .flatMapCompletable { hidden ->
                loadInfo()
                    .map { info -> if (hidden) AuthSelectMethodKey(info) else AuthRootKey(info) }
                    .flatMapCompletable { replaceHistory(it) }
            }
    }

    private fun loadInfo(): Single<AuthInfo> =
        Single.fromCallable {
            // Both history lists are built the same way: a one-frame history holding only a menu
            // key, read from the bottom into a list of Parcelables.
            AuthInfo(
                AuthUi.Mode.INITIAL,
                AuthUi.Context.DEFAULT,
                AuthSource.EVENT_OPEN,
                History.single(MenuKey()).framesFromBottom<Parcelable>().toList(),
                History.single(MenuKey()).framesFromBottom<Parcelable>().toList()
            )
        }

    // Shows the given screen on top of the events list, dropping the current history.
    private fun replaceHistory(screen: ScreenState): Completable =
        Completable.fromAction {
            // The built history holds exactly two entries, e.g. [EventsKey, QuickstartKey], so
            // going back from the new screen lands on the events list.
            History.emptyBuilder().push(EventsKey()).push(screen).build()
                .let { flow.setHistory(it, Direction.REPLACE) }
        }.subscribeOn(AndroidSchedulers.mainThread())

    /**
     * Reads only the event's hidden flag; true sends onNoAttendee to AuthSelectMethodKey, false to
     * AuthRootKey.
     */
    private object EventHiddenMapper : Function<Event, Boolean> {

        override fun apply(it: Event): Boolean =
            it.hidden
    }
}
