package com.allenex.syrefen.web.js

import android.webkit.JavascriptInterface
import com.google.gson.JsonObject
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.services.event.Event2
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.toHexString
import io.reactivex.Observable
import io.reactivex.functions.Function
import org.koin.core.KoinComponent
import org.koin.core.inject

class JsDataProvider: JsComponent, KoinComponent {

    private val localeManager by inject<AppLocaleManager>()
    private val contentInfo by inject<EventContentInfoRepository>()
    private val settings by inject<EventSettingsRepository>()
    private val events by inject<Events.Manager>()
    private val deviceId by inject<DeviceIdProvider>()
    /**
     * Fails at construction if the "app.id" Koin property is absent; any Number is accepted and
     * narrowed to Long.
     */
    private val appId = requireNotNull(getKoin().getProperty<Number>("app.id")).toLong()

    private var currentEventId: Long? = null
    private var eventSettings: EventSettings? = null

    /**
     * The chain runs for the provider's lifetime and its subscription is never kept, so dispose()
     * cannot stop it; the fields only change when settings are emitted. An event opened for the
     * first time has no content locale yet when it becomes the current one: that error ends only
     * that event's inner chain, and later events are still followed.
     */
    init {
        events.observeCurrentEvent()
                .map(EventIdMapper)
                .switchMap { eventId ->
                    contentInfo.observeName(eventId)
                            .switchMap { locale -> settings.watch(eventId, locale) }
                            .map(PairWithEventId(eventId))
                            .onErrorResumeNext(Observable.empty())
                }
                .subscribe({ (id, settings) ->
                    currentEventId = id
                    // Written off the JavaScript bridge thread and read from it without
                    // synchronization, so getters may briefly see an older id or settings.
                    eventSettings = settings
                }, {})
    }

    override val name = "JsDataProvider"

    override fun dispose() {}

    @JavascriptInterface
    fun getLocale() = localeManager.resolveLocale().tag

    @JavascriptInterface
    fun getSdkVersion() = "3.0"

    @JavascriptInterface
    fun getInstallationId() = deviceId.deviceId

    @JavascriptInterface
    fun getAppSettings(): String = JsonObject()
            .apply {
                addProperty("id", appId)
            }
            .toString()

    @JavascriptInterface
    fun getCurrentEventId() = currentEventId?.toString()

    @JavascriptInterface
    fun getEventSettings(): String = JsonObject()
            .apply {
                // Before the first emission this is omitted and the result is "{}".
                currentEventId?.let { addProperty("id", it) }
                // Without branding no "color" key is written at all, so pages get {"id": 5} rather
                // than a null color.
                if (eventSettings?.branding != null) {
                    addProperty("color", eventSettings?.branding?.accentColor?.toHexString())
                }
            }
            .toString()

    /**
     * Maps an event to its id.
     */
    private object EventIdMapper: Function<Event2, Long> {
        override fun apply(event: Event2) = event.id
    }

    /**
     * Tags each settings emission with the event id it was requested for, keeping the pair
     * consistent.
     */
    private class PairWithEventId(
        private val eventId: Long
    ): Function<EventSettings, Pair<Long, EventSettings>> {
        override fun apply(settings: EventSettings) = Pair(eventId, settings)
    }
}
