/*
 * Presents the social sign-in buttons and drives the three provider services held by the model.
 * attach initializes the services and shows only the buttons whose registration types the model
 * emits, and detach reverses this. Clicks disable the view and start a provider login. Activity
 * results are passed to every service.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.app.Activity
import android.content.Intent
import com.allenex.syrefen.api.content.entities.ProfileComponent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.EnumSet

class SocialPresenter(private val model: SocialAuthModelContract) : SocialAuthPresenter {
    private var view: SocialView? = null

    private val disposables = CompositeDisposable()

    override fun attach(view: SocialView) {
        this.view = view

        model.facebookService.init()
        model.vkService.init()
        model.linkedInService.init()

        // Runs on the main thread because it touches the view. It uses the attach parameter rather
        // than the field, so clearing disposables in detach is what stops updates. Example: types
        // {VK} show only the VK button and keep the whole view visible, while an empty set hides
        // the view.
        disposables.add(model.registrationTypes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { types ->
                    view.setFacebookButtonVisible(types.contains(ProfileComponent.RegistrationType.FACEBOOK))
                    view.setVkontakteButtonVisible(types.contains(ProfileComponent.RegistrationType.VK))
                    view.setLinkedInButtonVisible(types.contains(ProfileComponent.RegistrationType.LINKED_IN))
                    view.setViewVisible(types.intersect(EnumSet.of(
                            ProfileComponent.RegistrationType.FACEBOOK,
                            ProfileComponent.RegistrationType.VK,
                            ProfileComponent.RegistrationType.LINKED_IN
                    )).isNotEmpty())
                })
    }

    override fun detach() {
        view = null
        disposables.clear()

        model.facebookService.logOut()
        model.vkService.logOut()
        model.linkedInService.logOut()
    }

    override fun onFacebookClick() {
        // The view stays disabled until onActivityResult sees RESULT_CANCELED.
        view?.setEnabled(false)

        model.trackFacebookClick()
        model.facebookService.authorize()
    }

    override fun onVkontakteClick() {
        view?.setEnabled(false)

        model.trackVkontakteClick()
        model.vkService.authorize()
    }

    override fun onLinkedInClick() {
        view?.setEnabled(false)

        model.trackLinkedInClick()
        model.linkedInService.authorize()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every service receives every result; the Facebook and VK services drop it when their app
        // id is not set.
        model.facebookService.onActivityResult(requestCode, resultCode, data)
        model.vkService.onActivityResult(requestCode, resultCode, data)
        model.linkedInService.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_CANCELED) {
            view?.setEnabled(true)
        }
    }
}
