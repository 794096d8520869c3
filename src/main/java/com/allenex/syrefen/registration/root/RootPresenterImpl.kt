/*
 * Drives the root screen from two model streams. On attach it subscribes to the registration texts
 * and to the profile settings and delivers both to the view on the main thread. Both subscriptions
 * go into one CompositeDisposable, which detachView clears. Button clicks log an analytics event
 * before routing.
 */
package com.allenex.syrefen.registration.root

import com.allenex.syrefen.log.Logger2 as Logger
import com.allenex.syrefen.registration.R.string as StringResources
import com.allenex.syrefen.registration.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class RootPresenterImpl(
    private val model: RootModel,
    private val router: RootRouter
) : BasePresenter(model, router), RootPresenter {

    /**
     * clear() rather than dispose() keeps this container usable, so a later attach can add new
     * subscriptions.
     */
    private val disposables = CompositeDisposable()

    override fun attachView(view: RootView) {
        disposables += model.state()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                val title = info.title
                val text = info.text

                // Custom text is used if either field is present, and the missing one is passed as
                // null; only when both are null does the view fall back to its layout strings.
                if (title != null || text != null) {
                    view.setTitleAndDescription(title, text)
                } else {
                    view.showDefaultTexts()
                }
            }, { throwable ->
                Logger.debug(
                    TAG,
                    "Unable to display customized text: %s",
                    throwable.localizedMessage
            )
            })


        // A failure from profileComponent is only logged; the buttons keep their layout state.
        disposables += model.profileComponent()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Missing settings count as open, so sign-up stays visible.
                val isClosed = it.getSettings()?.isClosed ?: false

                view.setRegisterButtonVisible(!isClosed)

                // For example, closed hides sign-up and labels the login button auth_root_signin,
                // while open shows both buttons with auth_root_signin_with_id.
                val title = if (isClosed) {
                    StringResources.auth_root_signin
                } else {
                    StringResources.auth_root_signin_with_id
                }

                view.setLoginButtonTitle(title)
            }, { throwable ->
                Logger.debug(
                    TAG,
                    "Unable to read the profile settings: %s",
                    throwable.localizedMessage
            )
            })
    }

    override fun onSignUpClicked() {
        model.analytics.requestPin()
        router.openSignUp()
    }

    override fun onSignInClicked() {
        model.analytics.signIn()
        router.openSignIn()
    }

    override fun onBackPressed(): Boolean {
        model.analytics.back()

        // Returning false leaves the back press to the caller after logging it.
        return false
    }

    override fun detachView() {
        disposables.clear()
    }

    private companion object {
        private const val TAG = "RegInfo"
    }
}
