/*
 * Runs the pin-request step of registration. It keeps the chosen confirmation type, phone, email
 * and country code, and turns them into a registration call. Event settings are reached by mapping
 * the current event id through contentRepository and eventSettingsStore to the profile component,
 * which gives the default country and the allowed confirmation types. A confirmation type and its
 * matching phone or email must be set before getRegistrationInfo runs. On success, that method
 * writes the attendee id, attendee type and auth method into the shared RegistrationScopeModel and
 * starts an event update.
 */
package com.allenex.syrefen.registration.requestpin

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.content.entities.profile
import com.allenex.syrefen.api.mobile.entities.RegistrationRequest
import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.registration.DrawableResourceIds
import com.allenex.syrefen.registration.RegistrationInfo
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.RegistrationScopeModel.AttendeeType
import com.allenex.syrefen.registration.base.RegModel
import com.allenex.syrefen.registration.common.AuthCredentials
import com.allenex.syrefen.resources.IconResolver
import com.allenex.syrefen.services.event.EventUpdateService
import com.allenex.syrefen.ui.animation.normalizePhone
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.concurrent.atomic.AtomicReference

class AuthRequestPinModel(
    private val context: Context,
    private val countryCodeModel: CountryCodeModel,
    private val name: AuthCredentials,
    private val type: AtomicReference<ProfileComponent.ConfirmationType>,
    private val attendeeModel: RegistrationScopeModel
) : RegModel(), RequestPinContract, KoinComponent {

    /**
     * Both services are resolved lazily through Koin on first use, not passed in the constructor.
     */
    private val eventUpdater: EventUpdateService by inject()
    private val userApi: UserApi by inject()

    /**
     * Set by setPhone and setEmail and read only when getRegistrationInfo builds its request; null
     * or empty means the contact was never entered.
     */
    private var phone: String? = null
    private var email: String? = null

    /**
     * Reads the shared reference when subscribed, and completes empty if no type has been set.
     */
    override fun observeConfirmationType(): Maybe<ConfirmationType> {
        return Maybe.fromCallable { type.get() }
    }

    /**
     * Copies the fields into the constructor's instance instead of replacing it, so later calls to
     * observeCountrySelected return the updated values.
     */
    override fun setCountryCode(countryCode: CountryCodeModel) {
        countryCodeModel.countryIso = countryCode.countryIso
        countryCodeModel.phoneCode = countryCode.phoneCode
        countryCodeModel.flagIcon = countryCode.flagIcon
    }

    override fun observeCountrySelected(): Single<CountryCodeModel> {
        return when {
            // An ISO already present wins. Otherwise the profile's defaultCountryCode is used,
            // falling back to "RU" when the profile or its settings are missing, and first("RU")
            // also gives "RU" if the stream completes empty. For "RU", PhoneNumberUtil supplies
            // calling code 7.
            !countryCodeModel.countryIso.isNullOrEmpty() -> Single.just(countryCodeModel)
            else -> events.event().map { it.id }
                .switchMap { eventId ->
                    contentRepository.observeName(eventId).switchMap { name -> eventSettingsStore.watch(eventId, name) }
                        .map { eventSettings -> eventSettings.components.profile()?.getSettings()?.defaultCountryCode ?: "RU" }
                }
                .first("RU")
                .map { countryIso ->
                    CountryCodeModel(
                        countryIso,
                        PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso),
                        IconResolver.getCountryFlagId(context, countryIso))
                }
        }
    }

    /**
     * Emits again on each event or settings change, and switchMap drops the earlier settings
     * stream. A missing profile or setting yields an empty set.
     */
    override fun observeConfirmationTypes(): Observable<Set<ConfirmationType>> {
        return events.event().map { it.id }
            .switchMap { eventId ->
                contentRepository.observeName(eventId).switchMap { name -> eventSettingsStore.watch(eventId, name) }
                    .map { eventSettings -> eventSettings.components.profile()?.getSettings()?.confirmationTypes.orEmpty() }
            }
    }

    override fun setConfirmationType(type: ConfirmationType) {
        this.type.set(type)
    }

    override fun setEmail(email: String) {
        this.email = email
    }

    override fun setLogin(contactInformation: String) {
        attendeeModel.contactInformation = contactInformation
    }

    override fun setPhone(phone: String) {
        this.phone = phone
    }

    /**
     * The zip's filter empties the Maybe when the selected type has no matching contact or is
     * neither SMS nor EMAIL. flatMapSingle then fails the Single with NoSuchElementException
     * instead of sending a request.
     */
    override fun getRegistrationInfo(): Single<RegistrationInfo> {
        return Maybe
            .zip(
                events.event().map { it.id }.firstElement(),
                Maybe.fromCallable { type.get() }.filter { confirmationType ->
                    when (confirmationType) {
                        ProfileComponent.ConfirmationType.SMS -> !phone.isNullOrEmpty()
                        ProfileComponent.ConfirmationType.EMAIL -> !email.isNullOrEmpty()
                        else -> false
                    }
                },
                BiFunction<Long, ConfirmationType, Pair<Long, ConfirmationType>> { eventId, confirmationType ->
                    eventId to confirmationType
                }
            )
            .map { (eventId, confirmationType) ->
                when (confirmationType) {
                    // The emptiness check is repeated here because the field is read again at this
                    // point.
                    ProfileComponent.ConfirmationType.SMS -> {
                        if (phone.isNullOrEmpty()) {
                            throw IllegalStateException("Phone cannot be empty")
                        }
                        RegistrationRequest(
                            eventId,
                            name.firstValue,
                            name.secondValue,
                            phone,
                            null,
                            attendeeModel.attendeeId
                        )
                    }
                    ProfileComponent.ConfirmationType.EMAIL -> {
                        if (email.isNullOrEmpty()) {
                            throw IllegalStateException("Email cannot be empty")
                        }
                        RegistrationRequest(
                            eventId,
                            name.firstValue,
                            name.secondValue,
                            null,
                            email,
                            attendeeModel.attendeeId
                        )
                    }
                    else -> throw IllegalStateException("Unsupported confirmation type $confirmationType")
                }
            }
            .flatMapSingle { request -> userApi.register(request)
                .doOnSuccess {
                    // The attendee id from the response replaces the one sent in the request.
                    attendeeModel.attendeeId = it.attendeeId
                    // Each request built above carries exactly one of phone or email, so only one
                    // branch applies.
                    when {
                        request.phone != null -> {
                            attendeeModel.attendeeType = AttendeeType.PHONE
                            // For example, USER_FOUND combined with a phone request becomes
                            // USER_FOUND_WITH_PHONE, while any other earlier method becomes PHONE.
                            if (attendeeModel.authMethod == AuthMethod.USER_FOUND) {
                                attendeeModel.authMethod = AuthMethod.USER_FOUND_WITH_PHONE
                            } else {
                                attendeeModel.authMethod = AuthMethod.PHONE
                            }
                        }
                        request.email != null -> {
                            attendeeModel.attendeeType = AttendeeType.EMAIL
                            if (attendeeModel.authMethod == AuthMethod.USER_FOUND) {
                                attendeeModel.authMethod = AuthMethod.USER_FOUND_WITH_EMAIL
                            } else {
                                attendeeModel.authMethod = AuthMethod.EMAIL
                            }
                        }
                    }
                }
                // Starts an update of the event without waiting for its result
                .doOnSuccess { eventUpdater.update(request.eventId).subscribe(
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                    io.reactivex.internal.functions.Functions.emptyConsumer())
                }
                .map { RegistrationInfo(request, it) }
            }
    }

    /**
     * Parses with a null default region, so PhoneNumberUtil accepts only input in international
     * form with a leading plus. For example, a +7 number yields ISO "RU", code 7 and the national
     * digits.
     */
    override fun parsePhoneInput(value: CharSequence): PhoneInput {
        val phoneCode = normalizePhone(value.toString())
        return try {
            val phoneNumber = PhoneNumberUtil.getInstance().parse(phoneCode, null)
            val countryIso = PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber)
            PhoneInput(
                CountryCodeModel(
                    countryIso,
                    phoneNumber.countryCode,
                    IconResolver.getCountryFlagId(context, countryIso)
                ),
                phoneNumber.nationalNumber.toString()
            )
        } catch (e: Throwable) {
            // Any parse failure gives an empty ISO, no calling code and the default flag, and
            // keeps only digits and dots from the normalized text. That text may itself be null.
            PhoneInput(
                CountryCodeModel("", null, DrawableResourceIds.icon_country_default),
                phoneCode?.replace("[^\\d.]".toRegex(), "")
            )
        }
    }
}
