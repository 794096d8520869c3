/*
 * Drives the edit location screen between the view, the model and the router. Attach stores the
 * view and loads the location on the io scheduler, then fills the view on the main thread. Save
 * shows progress, hides the keyboard and writes the text; on success the router closes the screen.
 * Both subscriptions share one CompositeDisposable that detach clears, and the view reference is
 * nulled so that later callbacks do nothing.
 */
package com.allenex.syrefen.meetings.ui.locations.local

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class EditLocationPresenterImpl(
    private val model: EditLocationModel,
    private val router: EditLocationRouter
) : EditLocationPresenter {
    private var view: EditLocationView? = null
    private val disposables = CompositeDisposable()

    override fun attach(view: EditLocationView) {
        this.view = view

        disposables.add(
            model.observeLocation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { onLocationUpdated(it) }, Consumer { this.view?.showContent() })
        )
    }

    override fun detach() {
        // clear(), unlike dispose(), leaves the container usable for the next attach.
        disposables.clear()
        view?.hideKeyboard()
        view = null
    }

    override fun save(text: String) {
        view?.showProgress()
        view?.hideKeyboard()

        disposables.add(
            model.save(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ router.close() }, { view?.showContent() })
        )
    }

    private fun onLocationUpdated(location: Location) {
        view?.setText(location.name)
        view?.showContent()
        view?.showKeyboard()
    }
}
