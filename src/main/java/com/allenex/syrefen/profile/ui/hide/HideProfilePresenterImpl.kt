/*
 * Runs the hide request off the main thread and shows loading while it runs. On success it records
 * analytics and starts sign-in; on failure it hides loading and shows a network or API error
 * message. Subscriptions are held in a composite that detach clears, which cancels any request
 * still in flight.
 */
package com.allenex.syrefen.profile.ui.hide

import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.profile.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class HideProfilePresenterImpl(
    private val model: HideProfileSource,
    private val router: HideProfileRouter,
    private val authNavigator: SignInFlow
) : HideProfilePresenter {

    private var view: HideProfileView? = null
    private val disposables = CompositeDisposable()

    override fun attach(view: HideProfileView) {
        this.view = view
    }

    override fun hide() {
        // Loading stays visible after success, because hideLoading is only called on the error
        // path.
        model.hide()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showLoading() }
            .doOnComplete { model.trackHide() }
            .doOnError {
                view?.hideLoading()

                if (it is NetworkException) view?.showError(R.string.error_network) else view?.showError(
                    R.string.error_api
                )
            }
            .andThen(authNavigator.signIn())
            .subscribe({}, {})
            .also(disposables::add)
    }

    override fun cancel() {
        router.close()
    }

    override fun detach() {
        // Clearing the view stops late callbacks from reaching a detached layout.
        view = null

        disposables.clear()
    }
}
