/*
 * Drives the meetings list. While a view is attached it renders the sorted sections and reacts to
 * unseen alerts, and it turns user actions into router callbacks. Work runs on the io scheduler
 * and results arrive on the main thread. Every subscription goes into one CompositeDisposable,
 * which detachView clears.
 */
package com.allenex.syrefen.meetings.ui.list

import com.allenex.syrefen.attendees.join
import com.allenex.syrefen.auth.service.SignInFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class MeetingsPresenter2(private val model: MeetingsDataSource,
                         private val router: MeetingCallbacks,
                         private val authNavigator: SignInFlow) : MeetingsPresenter {

    private var view: MeetingsScreen? = null

    private val disposables = CompositeDisposable()

    override fun attachView(view: MeetingsScreen) {
        this.view = view

        // distinctUntilChanged drops a sections value equal to the previous one, which avoids a
        // redundant rebind.
        model.observeMeetings()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onMeetingsUpdated(it) }
                .addTo(disposables)

        model.observeUnseen()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { onShouldShowTimeAlert(it) })
                .addTo(disposables)
    }

    override fun detachView() {
        // clear disposes the current subscriptions but leaves the container usable, so the
        // presenter can be attached again.
        disposables.clear()
        view = null
    }

    override fun onAddClick() {
        router.notifyDismissed()
    }

    override fun onSettingsClick() {
        model.reload()
        // Authorized users go straight to the router, and everyone else gets the authorize dialog.
        model.authorized()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { authorized -> showSettings(authorized) }
                .addTo(disposables)
    }

    override fun onIntervalsConfirmed() {
        router.notifyCancelled(model.getLastSeenTime())
    }

    override fun onMeetingClick(meeting: MeetingItem.Meeting) {
        // Everything is marked seen even when the meeting has no attendee, in which case no router
        // call follows.
        model.markAllSeen()
        meeting.attendee?.let { attendee ->
            router.notifyScheduled(model.getLastSeenTime(), attendee.id, join(attendee.firstName, attendee.lastName))
        }
    }

    override fun onAuthorizeClick() {
        authNavigator.signIn()
                .subscribe()
                .addTo(disposables)
    }

    private fun showSettings(isAuthorized: Boolean) {
        when {
            isAuthorized -> router.notifyCancelled(model.getLastSeenTime())
            else -> view?.showAuthorizeDialog()
        }
    }

    private fun onShouldShowTimeAlert(showAlert: Boolean) {
        // A false emission is ignored. A true one shows the intervals dialog and starts a sync
        // whose result is not used.
        if (!showAlert) return
        view?.showIntervalsDialog()
        model.sync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
                .addTo(disposables)
    }

    private fun onMeetingsUpdated(meetings: MeetingSections) {
        view?.setMeetings(meetings)
        when {
            // items holds the footer plus the meetings, so it is non-empty exactly when at least
            // one meeting exists.
            meetings.items.isNotEmpty() -> {
                view?.showList()
                view?.hideEmptyContainer()
            }
            else -> {
                view?.showEmptyContainer()
                view?.hideList()
            }
        }
    }
}
