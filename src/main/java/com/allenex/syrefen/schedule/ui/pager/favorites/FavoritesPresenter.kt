/*
 * Connects a favorites screen to its repository. Attaching a view subscribes to favorite updates
 * and theme changes, running them on the io scheduler and delivering results on the main thread
 * through the two consumers. Session clicks go to the router, and favorite toggles go straight to
 * the repository. Both subscriptions share one CompositeDisposable, so attachView and detachView
 * must alternate.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.list.SessionClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

/**
 * [FavoritesPresenterContract] implementation.
 */

class FavoritesPresenter(
    private val model: ScheduleRepository,
    private val router: SessionClickListener
) : FavoritesPresenterContract {

    private val disposables = CompositeDisposable()

    private var view: FavoritesView? = null

    override fun attachView(view: FavoritesView) {
        this.view = view

        disposables.add(
            model.observeFavorites()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FavoritesUpdateConsumer(view), Functions.emptyConsumer())
        )

        // The first distinct theme after attach is skipped, so only later theme changes trigger a
        // decoration refresh.
        disposables.add(
            model
                .observeTheme()
                .distinctUntilChanged()
                .skip(1.toLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ThemeChangeConsumer(view))
        )
    }

    override fun detachView() {
        view = null
        // Using clear() rather than dispose() keeps the container usable for the next attachView.
        disposables.clear()
    }

    override fun openSession(session: ScheduleItem.SessionItem) {
        router.onSessionClick(session)
    }

    override fun setFavorite(session: ScheduleItem.SessionItem, isFavorite: Boolean) {
        model.setFavorite(session, isFavorite).subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    override fun presentFavorites(favorites: FavoriteItemsState) {
        this.view?.apply {
            // This only chooses between the list and the placeholder; FavoritesUpdateConsumer
            // passes the items themselves through showFavorites.
            if (favorites.items.isNotEmpty()) {
                showList()
            } else {
                showPlaceholder()
            }
        }
    }
}
