/*
 * Presenter for the request-PIN screen, where the user enters a phone number or an email depending
 * on the confirmation types the model offers, then checks registration status. attach() subscribes
 * to the model's country and confirmation-type streams and to the view's input streams, and all of
 * these live in one CompositeDisposable that detach() clears. Every screen configuration goes
 * through applyState(), which stores the ViewState, writes the type to the model and re-evaluates
 * the registration button.
 */
package com.allenex.syrefen.registration.requestpin

import android.telephony.PhoneNumberUtils
import android.util.Patterns

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.api.mobile.entities.RegistrationStatus
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.base.BasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

class RequestPinPresenterImpl(private val model: RequestPinContract,
                              private val router: RequestPinRouter)
    : BasePresenter(model, router), RequestPinPresenter {

    /**
     * Cleared rather than disposed in detach(), so the same container serves the next attach().
     */
    private val disposables = CompositeDisposable()
    private var view: RequestPinView? = null
    /**
     * Reapplied by attach(), so a recreated view gets the last configuration.
     */
    private var state: ViewState? = null
    /**
     * Last cleaned email and phone, cached so applyState() can re-evaluate the registration button
     * after a type switch.
     */
    private var email: String? = null
    private var phone: String? = null

    override fun onCountryCodeClicked() {
        router.navigateBack()
    }

    override fun onPendingConfirmed() = skip()

    override fun onSwitchClicked() {
        // Both branches pass true, so the switch stays visible after toggling; nothing happens
        // while the state or its type is null.
        state?.type?.let { confirmationType ->
            when (confirmationType) {
                ProfileComponent.ConfirmationType.SMS -> {
                    model.analytics.trackSwitchToEmail()
                    applyState(ViewState.forEmail(true))
                }
                ProfileComponent.ConfirmationType.EMAIL -> {
                    model.analytics.trackSwitchToSms()
                    applyState(ViewState.forSms(true))
                }
            }
        }
    }

    override fun onContinueClicked() {
        val v = view ?: return

        // Both controls are disabled up front so a second tap cannot start another request;
        // continue is re-enabled on DECLINED, on other statuses and on errors.
        v.setContinueEnabled(false)
        v.setCountrySelectViewEnabled(false)

        // The request runs on the io scheduler and delivers on the main thread, since the
        // callbacks touch the view.
        val disposable = model.getRegistrationInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.doOnSubscribe { v.showLoading() }
                ?.subscribe({ (request, response) ->
                    v.hideLoading()

                    when (response.status) {
                        RegistrationStatus.REGISTERED -> {
                            // Login is the phone formatted with the selected country's ISO code
                            // when a phone was sent, otherwise the email or an empty string;
                            // navigation does not wait for this mapping.
                            model.observeCountrySelected()
                                    ?.map {
                                        if (!request.phone.isNullOrEmpty())
                                            PhoneNumberUtils.formatNumber(request.phone,
                                                                          it.countryIso)
                                        else
                                            request.email ?: ""
                                    }
                                    ?.subscribe { login -> model.setLogin(login) }
                            router.navigateToNextStep()
                        }
                        RegistrationStatus.PREMODERATION -> v.showPremoderationMessage()
                        RegistrationStatus.DECLINED -> {
                            v.showError(R.string.auth_signup_status_declined)
                            v.setContinueEnabled(true)
                        }
                        else -> {
                            v.showError(R.string.error_api)
                            v.setContinueEnabled(true)
                        }
                    }
                }, { error ->
                    v.hideLoading()

                    // Only NetworkException gets the network message; any other failure shows the
                    // generic API error.
                    if (error is NetworkException)
                        v.showError(R.string.error_network)
                    else
                        v.showError(R.string.error_api)
                    v.setContinueEnabled(true)
                })

        disposable?.let { disposables.add(it) }
    }


    override fun attach(view: RequestPinView) {
        this.view = view
        // Restores the earlier state on the new view before the streams below emit.
        state?.let { applyState(it) }

        model.observeCountrySelected()
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(this::updateCountryCode)
                ?.let { disposables.add(it) }

        // Offered types map to a base state, and SMS wins when present. The switch shows only if
        // both types are offered: {SMS, EMAIL} gives forSms(true), {EMAIL} gives forEmail(false),
        // and an empty set gives empty().
        model.observeConfirmationTypes()
                ?.map {
                    when {
                        it.contains(ProfileComponent.ConfirmationType.SMS) -> {
                            ViewState.forSms(it.contains(ProfileComponent.ConfirmationType.EMAIL))
                        }
                        it.contains(ProfileComponent.ConfirmationType.EMAIL) -> {
                            ViewState.forEmail(it.contains(ProfileComponent.ConfirmationType.SMS))
                        }
                        else -> ViewState.empty()
                    }
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.flatMap {
                    // startWith emits the base state first; after that, each model type that
                    // differs rebuilds the state while keeping its switch visibility.
                    model.observeConfirmationType().toObservable()
                            .map { type ->
                                if (it.type != type) {

                                    // Перестраиваем состояние под тип подтверждения из модели
                                    when (type) {
                                        ProfileComponent.ConfirmationType.SMS   -> ViewState.forSms(
                                                it.switchButtonVisible)
                                        ProfileComponent.ConfirmationType.EMAIL -> ViewState.forEmail(
                                                it.switchButtonVisible)
                                        else                                    -> it
                                    }
                                } else it
                            }
                            .startWith(it)
                }
                ?.subscribe { applyState(it) }
                ?.let { disposables.add(it) }

        // Input is ignored unless SMS is active. Only digits and plus signs are kept, e.g. "+7
        // (999) 123-45-67" becomes "+79991234567", and the result is cached, validated and sent to
        // the model.
        view.phoneInput()
                ?.filter { state?.type == ConfirmationType.SMS }
                ?.map { PHONE_CLEAN_PATTERN.matcher(it).replaceAll("") }
                ?.doOnNext { phone = it; view.setRegistrationEnabled(isPhoneValid(it)) }
                ?.subscribe { model.setPhone(it) }
                ?.let { disposables.add(it) }

        // Input is taken only while EMAIL is active, then trimmed, cached, validated and sent to
        // the model.
        view.emailInput()
                ?.filter { state?.type == ConfirmationType.EMAIL }
                ?.map { it.trim().toString() }
                ?.doOnNext { email = it; view.setRegistrationEnabled(isEmailValid(it)) }
                ?.subscribe { model.setEmail(it) }
                ?.let { disposables.add(it) }
    }

    override fun detach() {
        view = null
        disposables.clear()
    }

    /**
     * On a successful model parse, both model and view get the country and the view gets the
     * number; a null parse changes nothing and returns false.
     */
    override fun parsePhoneInput(phoneString: CharSequence): Boolean {
        val phoneInput = model.parsePhoneInput(phoneString)

        return if (phoneInput != null) {
            model.setCountryCode(phoneInput.countryCode)

            view?.setCountryCode(phoneInput.countryCode)
            view?.setPhoneNumber(phoneInput.number)

            true
        } else
            false
    }

    private fun updateCountryCode(countryCode: CountryCodeModel) {
        model.setCountryCode(countryCode)
        view?.setCountryCode(countryCode)
    }

    private fun applyState(state: ViewState) {
        // Without a view, the state is dropped rather than stored, so the next attach() will not
        // replay it.
        val v = view ?: return

        this.state = state
        val type = state.type
        // The empty state's null type leaves the model's stored type untouched.
        type?.let { model.setConfirmationType(type) }
        // INVALID_ID marks a missing text resource, so the empty state keeps the current title and
        // switch text.
        if (state.title != INVALID_ID) v.setTitle(state.title)
        if (state.switchButtonText != INVALID_ID) v.setSwitchButtonTitle(state.switchButtonText)
        v.setSwitchButtonVisible(state.switchButtonVisible)

        // Only the active type's field is shown, and the button follows that field's cached value.
        type?.let {
            when (type) {
                ProfileComponent.ConfirmationType.SMS -> {
                    v.setEmailInputVisible(false)
                    v.setPhoneInputVisible(true)
                    v.setRegistrationEnabled(isPhoneValid(phone))
                }

                ProfileComponent.ConfirmationType.EMAIL -> {
                    v.setEmailInputVisible(true)
                    v.setPhoneInputVisible(false)
                    v.setRegistrationEnabled(isEmailValid(email))
                }
            }
        }
    }

    /**
     * Defaults describe the empty state: no texts, a hidden switch and no type.
     */
    private data class ViewState(val title: Int = INVALID_ID,
                                 val switchButtonText: Int = INVALID_ID,
                                 val switchButtonVisible: Boolean = false,
                                 val type: ProfileComponent.ConfirmationType? = null) {

        override fun toString() =
                "State(title=$title, switchButtonText=$switchButtonText, switchButtonVisible=$switchButtonVisible, type=$type)"

        companion object StateFactory {
            fun empty() = ViewState()

            fun forSms(showSwitchButton: Boolean) = ViewState(R.string.auth_request_pin_title_phone,
                                                              R.string.auth_request_pin_request_email,
                                                              showSwitchButton,
                                                              ConfirmationType.SMS)

            fun forEmail(showSwitchButton: Boolean) = ViewState(R.string.auth_request_pin_title_email,
                                                                R.string.auth_request_pin_request_sms,
                                                                showSwitchButton,
                                                                ConfirmationType.EMAIL)
        }
    }

    /**
     * Null or empty input is rejected before Android's EMAIL_ADDRESS pattern must match the whole
     * string.
     */
    private fun isEmailValid(email: String?) = email?.isNotEmpty() == true && Patterns.EMAIL_ADDRESS.matcher(
            email).matches()

    companion object InputValidator {

        private const val INVALID_ID = -1

        private val PHONE_CLEAN_PATTERN = Pattern.compile("[^\\d+]")

        // The number is parsed with no default region, so libphonenumber accepts only numbers in
        // international form with a leading plus. Anything else throws NumberParseException and
        // counts as invalid, as does null.
        private fun isPhoneValid(phone: String?) = try {
            phone != null && PhoneNumberUtil.getInstance().run { isValidNumber(parse(phone, null)) }
        } catch (ignored: NumberParseException) {
            false
        }
    }
}
