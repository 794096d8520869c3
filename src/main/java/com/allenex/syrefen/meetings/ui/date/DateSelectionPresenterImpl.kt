/*
 * Connects a DateSelectionModel to a DateSelectionView: bind stores the view, subscribes to each
 * of the model's seven streams and then asks the model to refresh. Each stream drops values equal
 * to the previous one, subscribes on the io scheduler and delivers on the Android main thread to a
 * private render method that turns the value into view calls. User actions are passed straight to
 * the model, and a successful save closes the screen through the router. unbind releases the
 * model, cancels all subscriptions, including a running save, and drops the view.
 */
package com.allenex.syrefen.meetings.ui.date

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class DateSelectionPresenterImpl(private val model: DateSelectionModel,
                                          private val router: DateSelectionRouter) : DateSelectionPresenter {
    /**
     * Holds every subscription made in bind and save so unbind can cancel them together; clear,
     * unlike dispose, leaves it usable for a later bind.
     */
    private val disposables = CompositeDisposable()
    /**
     * Null before bind and after unbind; render methods use safe calls, so a value arriving then
     * changes nothing on screen.
     */
    private var view: DateSelectionView? = null

    override fun bind(view: DateSelectionView) {
        this.view = view

        // distinctUntilChanged compares with equals, so a state equal to the last one is not
        // rendered again; the same pattern repeats for each stream below.
        model.state
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { renderState(it) }
                .let { disposables.add(it) }

        model.status
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { renderStatus(it) }
                .let { disposables.add(it) }

        model.attendee
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { renderAttendee(it) }
                .let { disposables.add(it) }

        model.days
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { renderDays(it) }
                .let { disposables.add(it) }

        // List equality goes element by element, and TimeSlot compares time, status and selection,
        // so a new list holding the same slots as the last one is skipped.
        model.times
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { renderTimes(it) }
                .let { disposables.add(it) }

        model.unavailableDates
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { renderUnavailableDates(it) }
                .let { disposables.add(it) }

        model.attendeeAvatar
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { renderAvatar(it) }
                .let { disposables.add(it) }

        // Loading is requested only after all subscriptions above have been set up.
        model.refresh()
    }

    override fun unbind() {
        model.release()
        // Clearing also cancels a save that has not finished, so its router.close never runs after
        // unbind.
        disposables.clear()
        view = null
    }

    override fun retry() {
        model.refresh()
    }

    override fun save() {
        model
            .save()
            .doOnSubscribe { model.onSaveStarted() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.close() }, { })
            .let { disposables.add(it) }
    }

    override fun reset() {
        model.reset()
    }

    override fun selectDay(day: Day) {
        model.selectDay(day)
    }

    override fun selectTime(time: TimeSlot) {
        model.selectTime(time)
    }

    /**
     * Maps the load state to view calls. SUCCESS clears message, progress and data views before
     * showing content, while EMPTY shows both the empty state and the empty message.
     */
    private fun renderState(state: MeetingDateSelection.State) {
        when (state) {
            MeetingDateSelection.State.SUCCESS -> {
                view?.hideMessage()
                view?.hideProgress()
                view?.hideDataViews()
                view?.showContent()
            }
            MeetingDateSelection.State.LOADING -> {
                view?.hideProgress()
                view?.showProgress()
            }
            MeetingDateSelection.State.SERVER_ERROR -> {
                view?.hideMessage()
                view?.hideDataViews()
                view?.showServerError()
            }
            MeetingDateSelection.State.LOADING_ERROR -> {
                view?.hideMessage()
                view?.hideDataViews()
                view?.showLoadingError()
            }
            MeetingDateSelection.State.EMPTY -> {
                view?.hideMessage()
                view?.hideProgress()
                view?.showEmptyState()
                view?.hideDataViews()
                view?.showEmptyMessage()
            }
        }
    }

    private fun renderAttendee(attendee: Attendee) {
        view?.setName(attendee.name)
    }

    /**
     * Hidden hides the avatar, while Visible hands its avatar value to the view.
     */
    private fun renderAvatar(avatar: AvatarState) {
        when (avatar) {
            AvatarState.Hidden -> view?.hideAttendeeAvatar()
            is AvatarState.Visible -> view?.showAttendeeAvatar(avatar.avatar)
        }
    }

    private fun renderDays(days: List<Day>) {
        view?.setDays(days)
    }

    private fun renderTimes(times: List<TimeSlot>) {
        view?.setTime(times)
    }

    /**
     * Both available statuses get the same available view; the other four pass the status itself
     * to showStatus, adding availability actions for the unavailable ones and the scheduled view
     * for the scheduled ones.
     */
    private fun renderStatus(status: MeetingDateSelection.Status) {
        when (status) {
            MeetingDateSelection.Status.AVAILABLE,
            MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING -> {
                view?.showAvailable()
                view?.showAvailabilityActions()
            }

            MeetingDateSelection.Status.UNAVAILABLE_BY_USER,
            MeetingDateSelection.Status.UNAVAILABLE_BY_ATTENDEE -> {
                view?.showStatus(status)
                view?.showAvailabilityActions()
            }

            MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER -> {
                view?.showStatus(status)
                view?.showMeetingScheduled()
            }

            MeetingDateSelection.Status.MEETING_SCHEDULED_BY_ATTENDEE -> {
                view?.showStatus(status)
                view?.showMeetingScheduled()
            }
        }
    }

    /**
     * ALWAYS_VISIBLE has its own view call; VISIBLE and HIDDEN both reach showUnavailableDates
     * with the value, leaving the view to tell them apart.
     */
    private fun renderUnavailableDates(dates: MeetingDateSelection.UnavailableDates) {
        when (dates) {
            MeetingDateSelection.UnavailableDates.ALWAYS_VISIBLE -> view?.showAlwaysVisibleUnavailable()
            MeetingDateSelection.UnavailableDates.VISIBLE,
            MeetingDateSelection.UnavailableDates.HIDDEN -> view?.showUnavailableDates(dates)
        }
    }
}
