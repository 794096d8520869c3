/*
 * Presenter for the sessions page: attach subscribes the view to the model's five state streams on
 * the main thread, and detach drops the view, disposes every subscription and clears the model.
 * Day and location choices reach the model only when they change; session and advertisement clicks
 * go straight to the router.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.list.SessionClickListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

internal interface SessionsPresenter {
    fun selectDay(day: DayItem)
    fun selectLocation(location: LocationItem)
    fun openSession(session: ScheduleItem.SessionItem)
    fun updateFavorite(session: ScheduleItem.SessionItem, favorite: Boolean)
    fun openImageAdvertisement(advertisement: ScheduleItem.AdvertisementItem)
    fun openTextAdvertisement(advertisement: ScheduleItem.AdvertisementItem)
    fun attach(view: SessionsView)
    fun detach()
}

/**
 * Joins the sessions page to its model: the model's state streams drive the view while it is shown.
 */
internal class ScheduleSessionsPresenter(
    private val model: ScheduleSessionsContract,
    private val router: SessionClickListener
) : SessionsPresenter {

    /**
     * Holds the view subscriptions and pending favorite writes; clear() disposes them yet leaves
     * the container usable for the next attach.
     */
    private val disposables = CompositeDisposable()
    private var view: SessionsView? = null

    override fun attach(view: SessionsView) {
        this.view = view
        model.subscribeToState()
        // Each schedule emission hides the progress indicator before showing the data.
        show(model.scheduleData) { view.hideProgress(); view.showData(it) }
        show(model.days) { view.setDays(it) }
        show(model.locationItems) { view.setLocations(it) }
        show(model.daysSelectorVisible) { if (it) view.showDays() else view.hideDays() }
        show(model.locationSelectorVisible) { if (it) view.showLocations() else view.hideLocations() }
    }

    override fun detach() {
        view = null
        disposables.clear()
        model.clear()
    }

    override fun selectDay(day: DayItem) {
        // Tapping the day already selected does nothing; otherwise the old sessions and scroll
        // position are dropped before the model loads the new day.
        if (day.isSelected) return
        view?.clearSessions()
        view?.resetScroll()
        model.setDay(day.day)
    }

    override fun selectLocation(location: LocationItem) {
        if (location.isSelected) return
        // Unlike a day change, the session list is kept and only the scroll position resets.
        view?.resetScroll()
        model.setLocation(location.serverId)
    }

    override fun openSession(session: ScheduleItem.SessionItem) = router.onSessionClick(session)

    override fun openImageAdvertisement(advertisement: ScheduleItem.AdvertisementItem) = router.onAdvertClick(advertisement)

    override fun openTextAdvertisement(advertisement: ScheduleItem.AdvertisementItem) = router.onAdvertClick(advertisement)

    override fun updateFavorite(session: ScheduleItem.SessionItem, favorite: Boolean) {
        // The write runs on the io scheduler and ignores both completion and errors; detach
        // disposes it if it is still pending.
        disposables.add(model.setFavorite(session, favorite).subscribeOn(Schedulers.io()).subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    private fun <T> show(source: Observable<T>, action: (T) -> Unit) {
        // Errors are swallowed, so a failing stream simply stops updating the view until a later
        // attach subscribes again.
        disposables.add(source.observeOn(AndroidSchedulers.mainThread()).subscribe(action, Functions.emptyConsumer()))
    }
}
