/*
 * Presents the personal info screen: attach sets the toolbar and continue button by the model's
 * mode and streams title and info into the view, while back and continue hand navigation to the
 * router.
 */
package com.allenex.syrefen.profile.ui.info

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PersonalInfoPresenterImpl(
    private val model: PersonalInfoModel,
    private val router: PersonalInfoListener
) : PersonalInfoPresenter {

    private val disposables = CompositeDisposable()

    override fun attach(view: PersonalInfoScreen) {
        // Onboarding hides the toolbar and shows continue; the menu mode does the reverse.
        when (model.mode) {
            PersonalInfo.Mode.ONBOARDING -> {
                view.setToolbarVisible(false)
                view.setContinueButtonVisible(true)
            }
            PersonalInfo.Mode.MENU -> {
                view.setToolbarVisible(true)
                view.setContinueButtonVisible(false)
            }
        }

        // Loaded on the io scheduler and set on the main thread; the empty error handler swallows
        // failures and leaves the view unchanged.
        disposables.add(model.title()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(view::setTitle) {})

        disposables.add(model.info()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(view::setInfo) {})
    }

    /**
     * clear, unlike dispose, leaves the container usable, so a later attach can subscribe again.
     */
    override fun detach() {
        disposables.clear()
    }

    override fun onViewAppeared() {}

    override fun onViewDisappeared() {}

    override fun onBackClicked() {
        router.returnToMenu()
    }

    override fun onContinueClicked() {
        router.openWelcome()
    }
}
