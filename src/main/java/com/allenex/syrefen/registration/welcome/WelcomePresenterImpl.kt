package com.allenex.syrefen.registration.welcome

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class WelcomePresenterImpl(
    private val model: WelcomeDataSource,
    private val router: WelcomeRouter
) : WelcomePresenter {

    private var view: WelcomeView? = null

    private val disposables = CompositeDisposable()

    override fun attach(view: WelcomeView) {
        this.view = view

        view.showWelcome()
    }

    override fun detach() {
        view = null
        disposables.clear()
    }

    override fun onSkip() {
        router.close()
    }

    override fun onContinue() {
        router.openNext()
    }

    override fun onWelcomeShown() {
        // canSkip is read again for every onboarding emission and paired with it. When skipping is
        // allowed the screen closes without showing onboarding; a failed check counts as not
        // allowed, so onboarding is shown.
        disposables += model.onboardingInfo
                .flatMapSingle { i ->
                    model.canSkip.onErrorReturnItem(false).map { canSkip ->
                        Pair(canSkip, i)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (canSkip, onboardingInfo) ->
                    if (canSkip) {
                        // Calls the same route as the skip button.
                        onSkip()
                    } else {
                        view?.showOnboarding(onboardingInfo)
                    }
                }
    }
}
