/*
 * Extends the base pager presenter to supply the schedule's two tabs, sessions and favorites,
 * built from the model's pager and component ids and the routers passed in. attachView builds the
 * tab list and shows it on the main thread, and onDetach disposes that work if it is still
 * pending.
 */
package com.allenex.syrefen.schedule.ui.pager

import android.content.Context
import com.syrefen.pager.BasePagerPresenter
import com.syrefen.pager.PagerModelContract
import com.syrefen.pager.PagerRouter
import com.syrefen.pager.PagerView
import com.allenex.syrefen.schedule.ui.list.SessionClickListener
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter
import com.allenex.syrefen.schedule.ui.pager.favorites.FavoriteSessionsScreen
import com.allenex.syrefen.schedule.ui.pager.sessions.SessionsTab
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

/**
 * Schedule pager screen presenter.
 */
internal class SchedulePagerPresenter(context: Context,
                                      model: PagerModelContract,
                                      router: PagerRouter,
                                      private val sessionsRouter: SessionClickListener,
                                      private val filterRouter: FilterRouter)
    : BasePagerPresenter<PagerModelContract>(
    context,
    model,
    router
) {

    /**
     * Holds the tab-building subscription so onDetach can cancel it.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun attachView(view: PagerView) {
        super.attachView(view)

        // No subscribeOn is set, so the Callable runs on the thread that calls attachView, and
        // observeOn moves only showTabs to the main thread.
        disposables.add(
            Single.fromCallable(Callable {
                listOf(
                    SessionsTab(model.pagerId, model.componentId, sessionsRouter, filterRouter),
                    FavoriteSessionsScreen(model.pagerId, sessionsRouter)
                )
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { showTabs(it) })
        )
    }

    override fun onDetach() {
        super.onDetach()
        // super.onDetach runs first, and then any pending tab subscription is disposed.
        disposables.clear()
    }
}
