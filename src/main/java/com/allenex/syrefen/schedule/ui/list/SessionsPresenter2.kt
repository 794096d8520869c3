/*
 * Connects a session list view to an interactor. attachView subscribes to the sessions stream and
 * to the screen title, with both worked on the io scheduler and delivered on the main thread, and
 * detachView drops the view and cancels both. Clicks go to the router, and favorite toggles go
 * straight to the model.
 */
package com.allenex.syrefen.schedule.ui.list

import com.allenex.syrefen.db.sqldelight.AdvertisementOnTapAction
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class SessionsPresenter2(
    private val model: SessionsInteractor,
    private val router: SessionClickListener
) : SessionsPresenter {

    /**
     * Null while detached, and onSessionsUpdated2 ignores any update that arrives then.
     */
    private var view: SessionsListView? = null
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun attachView(view: SessionsListView) {
        this.view = view

        // distinctUntilChanged skips an emission equal to the previous one, so unchanged data is
        // not redrawn.
        disposables.add(
            model.getSessions().distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { onSessionsUpdated2(it) })
        )

        // TitleConsumer keeps the view passed in here instead of reading the field, so titles
        // reach this view until disposables are cleared.
        disposables.add(
            model.screenName
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TitleConsumer(view))
        )
    }

    override fun detachView() {
        view = null
        // clear disposes the subscriptions but leaves the container usable, so a later attachView
        // can subscribe again.
        disposables.clear()
    }

    override fun onSessionClick(sessionItem: ScheduleItem.SessionItem) {
        router.onSessionClick(sessionItem)
    }

    override fun onAdvertClick(advertisement: ScheduleItem.AdvertisementItem) {
        // Adverts with any other tap action are ignored.
        if (advertisement.actionOnTap == AdvertisementOnTapAction.OPEN_URL) {
            router.onAdvertClick(advertisement)
        }
    }

    override fun onFavoriteChanged(session: ScheduleItem.SessionItem, value: Boolean) {
        // The favorite update ignores its result and any error, and is not added to disposables, so
        // detaching does not cancel it.
        model.setFavorite(session, value).subscribe({ }, { })
    }

    private class TitleConsumer(
        private val view: SessionsListView
    ) : Consumer<String> {
        override fun accept(title: String) {
            view.setTitle(title)
        }
    }

    private fun onSessionsUpdated2(groups: SessionDayGroups) {
        view?.apply {
            hideProgress()
            showSessions(groups)

            // The list is shown even when it is empty, and the empty view then depends on whether
            // groups.items has entries.
            if (groups.items.isEmpty()) {
                showEmptyView()
            } else {
                hideEmptyView()
            }
        }
    }
}
