/*
 * Drives a quickstart sign-in screen that loads the user's saved profile, shows it, and lets the
 * user enter directly or through edit. Profile data moves from the provider on an io thread into a
 * replaying relay, which renders it on the main thread. Unauthorized load failures go through a
 * second relay that routes to sign-up after a pause. Confirming fetches a post-auth action and
 * passes it to the supplied handler. Loading and confirming return early without an attached view,
 * and detachView clears the subscriptions added here.
 */
package com.allenex.syrefen.registration.quckstart

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.allenex.syrefen.api.exception.isUnauthorized
import com.allenex.syrefen.attendees.NameJoiner
import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthError
import com.allenex.syrefen.auth.service.AuthException
import com.allenex.syrefen.registration.R.string as ItemInfo
import com.allenex.syrefen.registration.base.BasePresenter
import com.allenex.syrefen.registration.base.PostAuthAction
import com.allenex.syrefen.registration.quckstart.Quickstart.ConfirmSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class QuickstartPresenterImpl(
    private val model: QuickstartProvider,
    private val router: QuickstartRouter,
    private val actionHandler: (PostAuthAction) -> Unit,
    private val source: AuthSource
) : BasePresenter(model, router), QuickstartPresenter {

    /**
     * One immutable snapshot of what the screen shows: the already joined display name plus
     * optional image, company and position.
     */
    private data class QuickstartProfile(
        val name: String,
        val image: String?,
        val company: String?,
        val position: String?
    )

    private var view: QuickstartScreen? = null

    private val disposables = CompositeDisposable()

    /**
     * Keeps the last loaded profile, so a view subscribing in attachView receives it at once and a
     * reattach needs no reload.
     */
    private val profile = BehaviorRelay.create<QuickstartProfile>()

    /**
     * Delivers only errors emitted while subscribed; a later attach does not see earlier ones.
     */
    private val authError = PublishRelay.create<Throwable>()

    override fun onBackPressed(): Boolean {
        // Logs the back event and always returns false.
        model.analytics.back()
        return false
    }

    override fun onEditClick() {
        model.analytics.trackEdit()
        router.openEdit()
    }

    override fun attachView(view: QuickstartScreen) {
        this.view = view

        // An unauthorized error while loading sends the user to sign-up after a short pause
        disposables.add(authError
            .delay(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                router.signUp()
            })

        disposables.add(profile
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                view.setName(it.name)
                view.setImage(it.image)
                view.showProfile(it.company, it.position)
                view.showAnotherAttendee()
                view.hideKeyboard()
                view.showAttendeeView()
            })

        // Loads only when no profile has been received yet; after a detach and attach the relay
        // replays the stored one instead.
        if (!profile.hasValue()) {
            loadProfile()
        }
    }

    override fun onEnter() {
        loadProfile()
    }

    private fun loadProfile() {
        // Without an attached view nothing is requested.
        val view = view ?: return

        // The destructuring takes the provider's item by component order: first name, last name,
        // image, company, position.
        val d = model.observeQuickstartInfo()
            .map { (firstName, lastName, image, company, position) ->
                QuickstartProfile(NameJoiner.join(firstName, lastName), image, company, position)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view.showLoginScreen()
                view.showAnotherAttendee()
                view.showEditScreen()
            }
            .subscribe(profile, Consumer {
                if (it.isUnauthorized()) {
                    authError.accept(it)
                } else {
                    view.showLoginScreen()
                    view.hideKeyboard()
                    view.showConfirmation()
                }
            })

        disposables.add(d)
    }

    override fun detachView() {
        // Disposes all current subscriptions while leaving the container usable for the next
        // attachView; the view reference is kept.
        disposables.clear()
    }

    override fun onConfirmSource(confirmSource: ConfirmSource) {
        val view = this.view ?: return

        val d = model.observePostAuthAction()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Both branches disable all three buttons while the request runs and differ only
                // in analytics and which indicators show.
                when (confirmSource) {
                    ConfirmSource.ENTER -> {
                        model.analytics.trackEnter()
                        view.setLoginButtonEnabled(false)
                        view.setEditButtonEnabled(false)
                        view.setAnotherAttendeeButtonEnabled(false)
                        view.showRetry()
                        view.hideProgress()
                    }
                    ConfirmSource.EDIT -> {
                        model.analytics.trackEditFlow()
                        view.setLoginButtonEnabled(false)
                        view.setEditButtonEnabled(false)
                        view.setAnotherAttendeeButtonEnabled(false)
                        view.showProgress()
                        view.hideLoginScreen()
                    }
                }
                // Logged for either source, always with the quickstart method.
                model.analytics.logAuthorization(source, AuthMethod.QUICKSTART)
            }
            .subscribe(Consumer {
                actionHandler(it)
            }, Consumer {
                // On failure the buttons are re-enabled; an AuthException shows its own error,
                // anything else becomes an unknown-type error with the generic API message.
                view.setLoginButtonEnabled(true)
                view.setEditButtonEnabled(true)
                view.setAnotherAttendeeButtonEnabled(true)
                view.hideProgress()
                view.showRetry()

                when (it) {
                    is AuthException -> view.showAuthError(it.error)
                    else -> view.showAuthError(AuthError.CodeError(AuthError.Type.UNKNOWN, ItemInfo.error_api))
                }
            })

        disposables.add(d)
    }

    override fun onAuthError(type: AuthError.Type) {
        // Only moderation errors are acted on; every other type returns here.
        if (type != AuthError.Type.MODERATION) return
        // Only a true moderation status passes the filter and opens the main screen.
        model.observeModerated()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .filter { mod -> mod == true }
            .subscribe {
                router.openMain()
            }
    }
}
