/*
 * Supplies the social sign-in screen with the registration types the current event allows, three
 * provider auth services built from Koin properties, and analytics hooks for button taps. The
 * registration types come from chaining the current event's id into its content name and then into
 * that event's settings, so the stream follows event changes. The services are built once, when
 * the model is constructed, and all share the same activity host and listener.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Context
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.api.content.entities.profile
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.ui.services.activityService
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

class SocialAuthModel(context: Context, authListener: SocialAuthMethod.AuthListener) : SocialAuthModelContract, KoinComponent {

    private val events: Events.Manager by inject()
    private val contentInfo: EventContentInfoRepository by inject()
    private val eventSettings: EventSettingsRepository by inject()
    private val analytics: Analytics by inject()

    /**
     * Each read builds a new chain. switchMap drops the previous inner stream whenever a new event
     * id or name arrives, so only the newest event's settings are emitted. A missing profile
     * component, settings object or type set gives an empty set rather than an error.
     */
    override val registrationTypes: Observable<Set<ProfileComponent.RegistrationType>>
        get() = events.event()
                .map { it.id }
                .switchMap { id -> contentInfo.observeName(id).switchMap { eventSettings.watch(id, it) }}
                .map { it.components.profile()?.getSettings()?.registrationTypes.orEmpty() }

    /**
     * requireNotNull throws IllegalArgumentException when a Koin property is absent, so a missing
     * key makes construction of the whole model fail rather than a later click.
     */
    override val facebookService = FacebookAuth(
            requireNotNull(getKoin().getProperty<String>("app.key.facebook")),
            context.activityService(),
            authListener,
            requireNotNull(getKoin().getProperty<String>("app.key.noId"))
    )

    override val vkService = VkAuth(
            requireNotNull(getKoin().getProperty<Int>("app.key.vk")),
            context.activityService(),
            authListener)

    override val linkedInService = SocialAuthServiceLinkedIn(
            requireNotNull(getKoin().getProperty<String>("app.key.linkedIn.appId")),
            requireNotNull(getKoin().getProperty<String>("app.key.linkedIn.appKey")),
            requireNotNull(getKoin().getProperty<String>("app.linkedIn.redirectUrl")),
            context.activityService(),
            authListener,
            requireNotNull(getKoin().getProperty<String>("app.key.noId"))
    )

    override fun trackFacebookClick() {
        analytics.logDownloadStart()
    }

    override fun trackVkontakteClick() {
        analytics.logPushOpen()
    }

    override fun trackLinkedInClick() {
        analytics.logAuthByLinkedInTapped()
    }
}
