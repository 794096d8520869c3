/*
 * Shared handling of the toolbar actions and back for registration presenters: each action logs to
 * the model's tracker, then acts through the router.
 */
package com.allenex.syrefen.registration.base

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Skip, exit and back for the registration screens.
 */
abstract class BasePresenter(
    private val model: BaseRootContract,
    private val router: RegistrationRouter
) : RegistrationPresenter {

    /**
     * Back is tracked and left to the caller.
     */
    override fun onBackPressed(): Boolean {
        model.analytics.back()
        return false
    }

    /**
     * The skip is stored for the event before the cancel history is shown.
     */
    override fun skip() {
        model.analytics.skip()
        // goBack runs whether storing succeeds or fails, so the user always leaves the screen; the
        // subscription is not kept, so detaching does not cancel it.
        model.skipRegistration()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.goBack() }, { router.goBack() })
    }

    override fun exit() {
        model.analytics.exit()
        router.openEvents()
    }
}
