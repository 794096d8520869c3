/*
 * Loads a ReactApp from the model and hands it to an attached ReactScreen, or asks the screen for
 * overlay permission when the model is not available. Attaching, appearing and a granted
 * permission all lead to loadReactApp, which does nothing unless a view is attached. detachView
 * drops the view and cancels pending loads.
 */
package com.allenex.syrefen.react

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ReactPresenter(
    private val model:  ReactModel2,
    private val router: ReactRouter
) : ReactViewPresenter {

    private var view: ReactScreen? = null

    private val disposables = CompositeDisposable()

    override val screenName get() = model.screenName

    override fun onViewAppeared() {
        if (model.isAvailable) {
            loadReactApp()
        } else {
            view?.requestOverlayPermission()
        }
    }

    override fun onPermissionGranted() {
        if (model.isAvailable) {
            loadReactApp()
        }
    }

    override fun attachView(view: ReactScreen) {
        this.view = view
        if (model.isAvailable) {
            loadReactApp()
        } else {
            view.requestOverlayPermission()
        }
    }

    override fun detachView() {
        view = null
        disposables.clear()
    }

    /**
     * Each call starts a new subscription on the io scheduler with results on the main thread, and
     * the callbacks keep the view captured here. Success does not hide loading here; ReactView's
     * afterInit callback does that.
     */
    private fun loadReactApp() {
        view
            ?.also { view ->
                val d = model
                    .reactApp
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        view.hideError()
                        view.showLoading()
                    }
                    .subscribe(
                        { app ->
                            app.completion = { router.close() }
                            // The back action is set before showing, so a back press the app
                            // does not handle leaves the screen.
                            view.showReactApp(app)
                        },
                        {
                            view.hideLoading()
                            view.showError()
                        }
                    )
                disposables.add(d)
            }
    }
}
