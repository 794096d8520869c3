/*
 * Drives the PIN step of registration. It reads attendee and auth details from the optional
 * registration scope, asks the user API for the PIN status of the first event, and checks an
 * entered PIN through the auth service under one service key. submitPin first makes sure that key
 * is registered. If it is not, it records a failed attempt and fails with a delay error without
 * calling the server. Credentials are saved only when the PIN differs from the one submitted
 * before, which lastPin remembers between calls.
 */
package com.allenex.syrefen.registration.enterpin

import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.mobile.entities.PinStatus
import com.allenex.syrefen.api.exception.UnauthorizedException
import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthError
import com.allenex.syrefen.auth.service.AuthException
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.RegistrationScopeModel.AttendeeType
import com.allenex.syrefen.registration.base.PostAuthAction
import com.allenex.syrefen.registration.base.RegModel

import io.reactivex.Maybe
import io.reactivex.Single

import org.koin.core.KoinComponent
import org.koin.core.inject

class AuthEnterPinModel(
    private val registrationScope: RegistrationScopeModel?,
    private val source: AuthSource
) : RegModel(),
    EnterPinModel,
    KoinComponent {

    private var lastPin: String? = null
    /**
     * Read once at construction from a Koin property, so construction fails if the property is not
     * set.
     */
    override val pinLength: Int = requireNotNull(getKoin().getProperty<Int>("app.auth.pinLength"))

    private val authService: AuthService by inject()

    private val userApi: UserApi by inject()

    /**
     * An empty profile component gives false, and so does a profile with no settings.
     */
    override fun isClosed(): Single<Boolean> =
        profileComponent().map { it.getSettings()?.isClosed ?: false }
            .toSingle(false)

    /**
     * An empty profile component gives true, and so does a null scope.
     */
    override fun isAuthMethodUnset(): Single<Boolean> =
        profileComponent().map { registrationScope?.authMethod == null }
            .toSingle(true)

    /**
     * Only the first emitted event is used, and an event stream that ends empty makes this fail. A
     * missing scope or attendeeId gives an error instead of an API call.
     */
    override fun pinStatus(): Single<PinStatus> =
        events.event().map { it.id }
            .firstOrError()
            .flatMap { eventId ->
                registrationScope?.attendeeId?.let { userApi.getPinStatus(eventId, it) }
                    ?: Single.error(NullPointerException("attendeeId cannot be null"))
            }

    override fun isPhoneAttendee(): Single<Boolean> =
        Single.fromCallable { registrationScope != null && registrationScope.attendeeType == AttendeeType.PHONE }

    override fun getContactInformation(): Maybe<String> =
        Maybe.fromCallable { registrationScope?.contactInformation }

    /**
     * The non-null check on attendeeId smart-casts registrationScope, so the second access needs
     * no safe call.
     */
    override fun isPhoneAttendeeIdPresent(): Single<Boolean> =
        Single.fromCallable { registrationScope?.attendeeId != null && registrationScope.attendeeType == AttendeeType.PHONE }

    /**
     * Falls back to ID when the scope or its method is missing; only used for analytics here.
     */
    val authMethod: AuthMethod
        get() = registrationScope?.authMethod ?: AuthMethod.ID

    override fun submitPin(pin: String): Single<PostAuthAction> {
        if (!authService.isRegistered(SERVICE_ID)) {
            return errorLockedSignIn(pin)
        }
        // Compared before lastPin is overwritten, so submitting "1234" twice saves credentials
        // once, and then "5678" saves again.
        val isSamePin = pin == lastPin
        lastPin = pin
        return events.event().map { it.id }
            .firstOrError()
            .filter { it != -1L }
            .flatMapSingle { authService.getProfileByToken(it, pin) }
            .doOnSuccess {
                analytics.logAuthorization(source, authMethod)
                if (!isSamePin) {
                    authService.saveCredentials(true, SERVICE_ID, pin)
                }
            }
            .doOnError { e ->
                if (e is UnauthorizedException) {
                    analytics.trackUnauthorized()
                }
                if (!isSamePin) {
                    authService.saveCredentials(false, SERVICE_ID, pin)
                }
            }.toPostAuthAction()
    }

    private fun errorLockedSignIn(pin: String): Single<PostAuthAction> {
        // The user id is read before the failed attempt is saved and is carried by the delay
        // error.
        val userId = authService.getUserId(SERVICE_ID)
        authService.saveCredentials(false, SERVICE_ID, pin)
        return Single.error(AuthException(AuthError.DelayError(AuthError.Type.DECLINED, userId)))
    }

    companion object {
        private const val SERVICE_ID = "SignIn"
    }
}
