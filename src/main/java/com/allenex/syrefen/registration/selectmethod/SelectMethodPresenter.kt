/*
 * Presents the sign-up form. It keeps the trimmed name that was typed and runs the last-name
 * search and social sign-in through one helper that shows progress and errors on the form. Search
 * outcomes go to the router. Form state lives in form and name; form is null between detach and
 * the next showAuthForm, and every call on it is null-safe.
 */
package com.allenex.syrefen.registration.selectmethod

import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.auth.service.AuthError
import com.allenex.syrefen.auth.service.AuthException
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.base.BasePresenter
import com.allenex.syrefen.registration.base.PostAuthAction
import com.allenex.syrefen.registration.selectmethod.social.SocialAuthMethod.AuthToken
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Sign-up: the attendee looks for their record by last name (found: pick it; not found: enter the
 * name, unless the event's registration is closed), or signs in with a social service.
 */
internal class SelectMethodPresenter(
    private val model: AuthSelectMethodPresenter,
    private val router: SearchResultsView,
    private val postAuth: (PostAuthAction) -> Unit
) : BasePresenter(model, router), AuthSelectMethodView {

    private val disposables = CompositeDisposable()
    private var form: AuthFormView? = null
    private var name = ""

    override fun showAuthForm(fragment: AuthFormView) {
        form = fragment
        model.onStart()
        fragment.showNameField()
        // Trims each change, so "  Lee " stores "Lee", and blank input keeps continue disabled.
        disposables.add(fragment.name().map { it.trim().toString() }.subscribe {
            name = it
            fragment.setContinueEnabled(it.isNotEmpty())
        })
    }

    fun detach() {
        form = null
        disposables.clear()
    }

    override fun openNextStep() {
        // An empty name does nothing, matching the disabled button.
        val query = name.takeIf { it.isNotEmpty() } ?: return
        run(model.searchProfiles(query)) { action ->
            when (action) {
                AuthSelectMethod.Action.SHOW_SEARCH_RESULT -> router.showSearchResults(query, model.searchResults)
                AuthSelectMethod.Action.SHOW_SIGN_UP -> router.showSearchError(query)
                // Each message shows as a MessageError. Errors are ignored, and completion shows
                // the generic not-found code error.
                AuthSelectMethod.Action.SHOW_USER_NOT_FOUND_ERROR -> disposables.add(model.errorMessages
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ form?.showError(AuthError.MessageError(AuthError.Type.UNKNOWN, it)) }, {},
                        { showAuthError(AuthError.Type.UNKNOWN) }))
            }
        }
    }

    override fun showProgress() {
        form?.setContinueEnabled(false)
        form?.showLoading()
    }

    override fun showAuthError(type: AuthError.Type) {
        form?.showError(AuthError.CodeError(type, R.string.auth_user_not_found))
    }

    /**
     * A social token signs in, and its PostAuthAction goes straight to postAuth.
     */
    override fun onSuccess(token: AuthToken) = run(model.signInWithSocial(token), postAuth)

    /**
     * Cancelling social sign-in leaves the form as it is.
     */
    override fun onCancelled() = Unit

    override fun onError(error: Throwable) {
        form?.showError(AuthError.CodeError(AuthError.Type.UNKNOWN, R.string.error_api))
    }

    /**
     * doFinally restores the button from the current name, so text typed during the request
     * counts. An AuthException keeps its own error; any other failure becomes a network or API
     * code error.
     */
    private fun <T> run(request: Single<T>, onSuccess: (T) -> Unit) {
        showProgress()
        disposables.add(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { form?.hideLoading(); form?.setContinueEnabled(name.isNotEmpty()) }
            .subscribe(onSuccess) { error ->
                form?.showError((error as? AuthException)?.error ?: AuthError.CodeError(AuthError.Type.UNKNOWN,
                    if (error is NetworkException) R.string.error_network else R.string.error_api))
            })
    }
}
