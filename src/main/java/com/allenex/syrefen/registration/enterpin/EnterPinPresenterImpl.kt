/*
 * Runs the PIN screen between bind and dispose. bind sets static labels, then subscribes to the
 * contact, the registration state, whether a phone resend is available, and the typed PIN. Every
 * request updates the view it was started for on the main thread. dispose clears the view and all
 * subscriptions. A successful submit hands the model's PostAuthAction to postAuth, which decides
 * where the user goes next.
 */
package com.allenex.syrefen.registration.enterpin

import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.api.exception.UnauthorizedException
import com.allenex.syrefen.api.mobile.entities.PinStatus
import com.allenex.syrefen.auth.service.AuthError
import com.allenex.syrefen.auth.service.AuthException
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.base.BasePresenter
import com.allenex.syrefen.registration.base.PostAuthAction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The PIN screen: a complete PIN is submitted as soon as it is typed; the code can be sent again
 * to an attendee known by phone; sign-up is offered while the event's registration is open.
 */
internal class EnterPinPresenterImpl(
    private val model: EnterPinModel,
    private val listener: EnterPinListener,
    private val postAuth: (PostAuthAction) -> Unit
) : BasePresenter(model, listener), EnterPinPresenter {

    private val disposables = CompositeDisposable()
    private var view: EnterPinView3? = null

    override fun bind(view: EnterPinView3) {
        this.view = view
        // The length comes from the model and must match the filter below.
        view.setPinLength(model.pinLength)
        view.setRegisterButtonTitle(R.string.auth_enter_pin_signup)
        view.showResendText(R.string.auth_enter_pin_resend)

        // On failure the contact line is shown empty by passing null.
        disposables.add(model.getContactInformation()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showValue(it) }, { view.showValue(null) }))

        // Register is shown while registration is not closed, and hidden if the check fails.
        disposables.add(model.isClosed()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.setRegisterButtonVisible(!it) }, { view.setRegisterButtonVisible(false) }))

        disposables.add(model.isPhoneAttendeeIdPresent()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.setSendPinButtonVisible(it) }, { view.setSendPinButtonVisible(false) }))

        // Only a full, space-free PIN is submitted. With pinLength 4, "12 4" and "123" are
        // ignored, while "1234" goes to submit.
        disposables.add(view.pinInput()
            .filter { it.length == model.pinLength && !it.contains(' ') }
            .subscribe { submit(it) })
    }

    override fun dispose() {
        view = null
        disposables.clear()
    }

    /**
     * An unset method leads to sign-up and a set one to method switching; a failed check falls
     * back to sign-up.
     */
    override fun onSignUp() {
        disposables.add(model.isAuthMethodUnset()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ unset -> if (unset) listener.signUp() else listener.switchMethod() }, { listener.signUp() }))
    }

    override fun onResend() {
        val v = view ?: return
        // The button is disabled until the status arrives, then re-enabled in both handlers so it
        // does not stay disabled.
        v.setSendPinButtonEnabled(false)
        disposables.add(model.pinStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status ->
                v.setSendPinButtonEnabled(true)
                // Same mapping as the attendees screen, except that SENT refocuses the PIN here.
                when (status.status) {
                    PinStatus.Status.SENT -> v.focusPin()
                    PinStatus.Status.PREMODERATION -> v.showSignupPending()
                    PinStatus.Status.DECLINED -> v.showError(R.string.auth_signup_status_declined, null)
                    else -> v.showError(R.string.auth_user_not_found, null)
                }
            }, { error ->
                v.setSendPinButtonEnabled(true)
                v.showError(if (error is NetworkException) R.string.error_network else R.string.error_api, null)
            }))
    }

    private fun submit(pin: String) {
        val v = view ?: return
        v.showProgress()
        disposables.add(model.submitPin(pin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ action ->
                v.hideProgress()
                postAuth(action)
            }, { error ->
                v.hideProgress()
                // Every failure empties the field, so the next full PIN triggers a new submit.
                v.clearPin()
                val authError = (error as? AuthException)?.error
                when {
                    // A DelayError takes precedence over the exception type. A wrong PIN comes
                    // with a Runnable that refocuses the field.
                    authError is AuthError.DelayError -> v.showBlocked(authError.delay)
                    error is UnauthorizedException -> v.showError(R.string.auth_enter_pin_wrong, Runnable { v.focusPin() })
                    error is NetworkException -> v.showError(R.string.error_network, null)
                    else -> v.showError(R.string.error_api, null)
                }
            }))
    }
}
