/*
 * Builds what a profile card shows for the current event: the profile, a QR code bitmap, the card
 * and event policy texts, and a signal once the event's stored credentials are empty. Each
 * event-based stream starts from events.currentEvent() and uses switchMap to move to a per-event
 * source, so a new event cancels the inner stream of the previous one.
 */
package com.allenex.syrefen.profile.ui.card

import android.content.res.Resources
import android.graphics.Bitmap
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.hmacSha1
import com.allenex.syrefen.policy.privacy.PrivacyPolicyProvider
import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.services.qrcode.QrCodeService
import com.allenex.syrefen.toHexString
import io.reactivex.Observable
import java.util.Locale
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class ProfileCardModel(private val resources: Resources) : ProfileCard, KoinComponent {

    private val events by inject<EventsManager>()

    private val repository by inject<ProfileRepository>()

    private val privacyPolicy by inject<PrivacyPolicyProvider>()

    private val qrCodeService by inject<QrCodeService>()

    private val authTokens by inject<AuthTokensRepository>()

    /**
     * Emits the stored profile again each time the repository emits for the current event id.
     */
    override fun observeProfile(): Observable<ProfileEntity> {
        return events.currentEvent()
            .map { event -> event.id }
            .switchMap { eventId -> repository.observeById(eventId) }
    }

    override fun getPolicyUrl(): Observable<String> = privacyPolicy.loadCardPolicy(resources)

    override fun getQrCode(): Observable<Bitmap> {
        return observeProfile()
            .map { profile ->
                // The first 20 hex chars of the keyed hash of id and event id sign the card data
                val hc = String.format(Locale.US, "%s%s", profile.id, profile.eventId).hmacSha1(CARD_QR_SALT).toHexString()
                // Five %s slots give version, first name, last name, id and hash: for example
                // "Ann", "Lee" and id 7 give "v2,Ann Lee,7," followed by 20 hex chars, and
                // substring throws if the hex is shorter.
                val generated = String.format(Locale.US, QR_CARD_FORMAT, QR_VERSION, profile.firstName, profile.lastName, profile.id, hc.substring(0, 20))

                generated
            }
            .flatMapSingle { string -> qrCodeService.render(string, QR_CODE_SIZE_PX, QR_CODE_SIZE_PX) }
    }

    /**
     * Emits Unit only for a real event id (not -1) whose credentials stream yields an empty value,
     * and non-empty values emit nothing.
     */
    override fun revokeTokens(): Observable<Unit> {
        return events.currentEvent().map { it.id }
            .filter { it != -1L }
            .switchMap { eventId -> authTokens.observeCredentials(eventId) }
            .filter { it.isEmpty() }
            .map { }
    }

    override fun getEventPolicyUrl(): Observable<String> {
        return events.currentEvent()
            .map { it.id }
            .switchMap { eventId -> privacyPolicy.loadEventPolicyText(resources, eventId) }
    }
}

private const val CARD_QR_SALT = "<card-qr-salt>"
private const val QR_CARD_FORMAT = "%s,%s %s,%s,%s"
private const val QR_VERSION = "v2"
/**
 * Side length in pixels of the square QR bitmap.
 */
private const val QR_CODE_SIZE_PX = 500
