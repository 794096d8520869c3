/*
 * Connects a FilterModel to a FilterView. attachView subscribes to the enabled flag and to the
 * selected-tag list, drops consecutive equal values, subscribes on the io scheduler and delivers
 * on the Android main thread. Each stream feeds a small consumer that turns values into view
 * calls. Every attachView needs a detachView before the next attach, or each subscription is
 * doubled. Clicks go straight to the router.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions.filter

import com.allenex.syrefen.schedule.ui.filters.TagItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class FilterPresenterImpl(
    private val model: FilterModel,
    private val router: FilterRouter
) : FilterPresenter {

    /**
     * Holds both subscriptions. clear() disposes them but leaves the container usable, so the
     * presenter can attach again after detaching.
     */
    private val disposables = CompositeDisposable()

    override fun attachView(view: FilterView) {
        disposables.add(model.observeEnabled()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EnabledConsumer(view)))

        disposables.add(model.observeSelectedTags()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TagsConsumer(view)))
    }

    override fun detachView() {
        disposables.clear()
    }

    override fun onFilterClicked() {
        router.openFilters()
    }

    private class EnabledConsumer(private val view: FilterView) : Consumer<Boolean> {
        override fun accept(enabled: Boolean) {
            // With distinctUntilChanged upstream, true, true, false yields one show() and then one
            // hide().
            if (enabled) {
                view.show()
            } else {
                view.hide()
            }
        }
    }

    private class TagsConsumer(private val view: FilterView) : Consumer<List<TagItem>> {
        override fun accept(selectedTags: List<TagItem>) {
            // Three cases by count: an empty list hides the controls, one tag puts that tag's name
            // on the label, and three tags call setLabelMany(3); the label is set before the
            // controls are shown.
            when {
                selectedTags.isEmpty() -> view.hideFilterControls()
                selectedTags.size == 1 -> {
                    view.setLabelOne(selectedTags.first().name)
                    view.showFilterControls()
                }
                else -> {
                    view.setLabelMany(selectedTags.size)
                    view.showFilterControls()
                }
            }
        }
    }
}
