/*
 * Feeds the pager view with tabs from a MapTabsSource. Attaching subscribes to the tab stream,
 * does that work on the IO scheduler, skips lists equal to the previous one and shows the rest on
 * the main thread; detaching drops the subscription.
 */
package com.allenex.syrefen.maps.ui.pager

import android.content.Context
import com.syrefen.pager.BasePagerPresenter
import com.syrefen.pager.PagerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MapPagerPresenter(
    context: Context,
    model: MapTabsSource,
    router: MapPagerRouter
) : BasePagerPresenter<MapTabsSource>(context, model, router) {

    private val disposables = CompositeDisposable()

    override fun attachView(view: PagerView) {
        super.attachView(view)

        val subscription = model.tabs()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showTabs(it)
                }

        disposables.add(subscription)
    }

    override fun onDetach() {
        super.onDetach()

        // Uses clear rather than dispose, so the container still accepts the new subscription made
        // by a later attachView.
        disposables.clear()
    }
}
