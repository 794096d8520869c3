/*
 * Bridges a PollsModel to an ItemInfo view. attach subscribes the view to the poll list, detach
 * clears that subscription and forgets the view, and a poll click fetches the settings and hands
 * them, tagged with the poll id, to the navigator.
 */
package com.allenex.syrefen.schedule.ui.details.polls

import com.allenex.syrefen.schedule.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Shows the polls of a session and opens the chosen one with the event's polls settings.
 */
class SessionPollsPresenter(private val model: PollsModel, private val navigator: PollsNavigator) {

    private val disposables = CompositeDisposable()

    private var view: ItemInfo? = null

    fun attach(view: ItemInfo) {
        this.view = view
        // Each Poll becomes a SessionPoll of id, name and status; any load error shows the
        // open-failed message.
        disposables.add(model.loadPolls()
                .map { polls -> polls.map { SessionPoll(it.id, it.name, it.status) } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.view?.showItems(it) }, { this.view?.showError(R.string.poll_status_open_failed) }))
    }

    fun detach() {
        disposables.clear()
        view = null
    }

    /** The poll's id goes to the React screen with the settings' properties. */
    fun onPollClick(poll: SessionPoll) {
        model.trackPollClick(poll.name)
        // An error and an empty settings Maybe both show that message. When properties is null,
        // the map passed on holds only pollId, and an existing pollId key is overwritten.
        disposables.add(model.observePolls()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ settings ->
                    navigator.open(poll.name, settings.copy(properties = settings.properties.orEmpty() + ("pollId" to poll.id)))
                }, { view?.showError(R.string.poll_status_open_failed) }, { view?.showError(R.string.poll_status_open_failed) }))
    }
}
