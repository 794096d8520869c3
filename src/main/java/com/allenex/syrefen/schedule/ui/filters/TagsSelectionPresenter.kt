/*
 * Connects a TagsModel to a TagsView. attach stores the view, starts loading and subscribes to the
 * item list, the selected count and the skip flag. Each stream runs on the io scheduler and is
 * delivered on the main thread. Results reach the view only while one is attached. Confirm and
 * clear run the model's Completable and close through the router once it completes. detach drops
 * the view, cancels all subscriptions and disposes the model.
 */
package com.allenex.syrefen.schedule.ui.filters

import com.minyushov.adapter.AdapterItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TagsSelectionPresenter(
    private val model: TagsModel,
    private val router: TagsRouter
) : TagsPresenter {
    /**
     * Cleared rather than disposed on detach, so the same presenter can accept new subscriptions
     * after a later attach.
     */
    private val disposables = CompositeDisposable()
    private var view: TagsView? = null

    override fun onCloseClicked() {
        router.close()
    }

    /**
     * The screen closes only after confirm completes. The subscriber ignores errors, so a
     * failure leaves the screen open.
     */
    override fun onConfirmClicked() {
        disposables.add(model.confirm()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.close() }, { }))
    }

    override fun onClearClicked() {
        disposables.add(model.clear()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.close() }, { }))
    }

    override fun attach(view: TagsView) {
        this.view = view

        // Loading starts before the streams are subscribed.
        model.load()

        disposables.add(model.items()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onItemsUpdated(it)
            })

        disposables.add(model.selectedCount()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onSelectedCountUpdated(it)
            })

        disposables.add(model.canSkip()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                onActionUpdated(it)
            }))
    }

    override fun detach() {
        view = null

        // Cancels the in-flight confirm or clear too, so their router.close calls never run after
        // detach.
        disposables.clear()

        model.dispose()
    }

    override fun selectItem(item: TagItem) = model.selectItem(item)

    private fun onItemsUpdated(items: List<AdapterItem>) {
        view?.let {
            // A list of one item, or none, counts as empty. Two or more items show the list.
            if (items.size > 1) {
                it.showTagList()
                it.showItems(items)
            } else {
                it.hideTagList()
                it.showEmptyMessage()
            }
        }
    }

    private fun onSelectedCountUpdated(value: Int) {
        view?.let {
            // A count of zero hides the badge instead of showing 0.
            if (value > 0) {
                it.showSelectedCount(value)
            } else {
                it.hideSelectedCount()
            }
        }
    }

    private fun onActionUpdated(canSkip: Boolean) {
        view?.let {
            if (canSkip) {
                it.showActionEnabled()
            } else {
                it.showActionDisabled()
            }
        }
    }
}
