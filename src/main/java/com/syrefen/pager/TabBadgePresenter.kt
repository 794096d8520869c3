/*
 * Feeds a tab's title and badge streams into its view. bindTab gives the TabLayout tab a
 * placeholder text and sends later titles to the bound view. bindView stores the view and
 * subscribes to badge values. Both streams are read on the io scheduler and delivered on the main
 * thread. A badge shows only while the tab is unselected, and selecting the tab clears it.
 */
package com.syrefen.pager

import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class TabBadgePresenter(
    private val title: PagerTab.TitleSource,
    private val badge: PagerTab.BadgeSource
) : PagerTab.TabCallbacks {

    private var view: PagerTab.TabView? = null
    private val disposables = CompositeDisposable()

    fun bindTab(tab: TabLayout.Tab) {
        // startWith puts " " first, so first() always returns " " without waiting for a real
        // title; the tab starts with a single space.
        tab.setText(title.value().startWith(" ").first(" ").blockingGet())

        disposables.add(
            title.value()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ text -> view?.setTitle(text) }, Functions.emptyConsumer())
        )
    }

    override fun bindView(view: PagerTab.TabView) {
        this.view = view
        disposables.add(
            badge.value()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value -> applyBadge(value) }, Functions.emptyConsumer())
        )
    }

    /**
     * Clears the view and disposes every subscription; the composite stays usable, so a later
     * bindView on this presenter subscribes to badge updates again.
     */
    override fun onReady() {
        view = null
        disposables.clear()
    }

    /**
     * The argument is not used. The state is read back from the view, which has already stored the
     * new selection. A selected tab loses its badge, and an unselected tab shows its badge again
     * if badge text remains.
     */
    override fun onSelectionChanged(selected: Boolean) {
        view?.apply {
            if (isSelected()) {
                setBadgeValue(null)
                deselect()
            } else if (!getBadgeValue().isNullOrEmpty()) select()
        }
    }

    /**
     * While the tab is selected, incoming badge values are ignored. An empty value hides the
     * badge.
     */
    private fun applyBadge(value: CharSequence) {
        view?.apply {
            if (!isSelected()) {
                if (value.isNotEmpty()) {
                    setBadgeValue(value)
                    select()
                } else {
                    setBadgeValue(null)
                    deselect()
                }
            }
        }
    }
}
