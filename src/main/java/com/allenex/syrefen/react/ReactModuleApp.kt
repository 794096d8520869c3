/*
 * Exposes a React Native module named "Application" whose promise methods answer one-off queries
 * from JavaScript, while `initialize` starts two long-lived subscriptions that push event settings
 * and badge counts to JS through the app event emitter. Event settings are found in a fixed order:
 * take the first current event id, drop -1, look up that event's name, then watch settings for
 * that id and name, and finally convert them with `asNativeMap`. Every subscription, one-off or
 * long-lived, is added to one `CompositeDisposable` that `onCatalystInstanceDestroy` disposes.
 */
package com.allenex.syrefen.react

import android.text.TextUtils
import com.facebook.react.bridge.NativeMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.RCTNativeAppEventEmitter
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.theme
import com.allenex.syrefen.api.content.entities.profile
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.services.badge.Badge
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.theme.ThemeColors
import com.allenex.syrefen.services.web.PresentationStyle
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import java.util.Locale

class ReactModuleApp(context: ReactApplicationContext,
                     private val style: PresentationStyle,
                     private val onApplicationLoadedAction: () -> Unit) : ReactContextBaseJavaModule(context),
        KoinComponent {

    companion object {
        /**
         * Error code used by both event-based methods, whether the lookup fails with an error or
         * finishes without a value.
         */
        private const val ERROR_NO_EVENT = "ev_app_no_current_event"
    }

    private val events: Events.Manager by inject()
    private val locales: AppLocaleManager by inject()
    private val contentInfo: EventContentInfoRepository by inject()
    private val eventSettings: EventSettingsRepository by inject()
    private val badges: BadgeService by inject()

    /**
     * Tracks every subscription this module starts, so that one `dispose` call on teardown ends
     * them all.
     */
    private val disposable = CompositeDisposable()

    /**
     * If branding is null, JS receives an empty map with no theme or profile keys. Otherwise, null
     * or empty title and menuBackground are left out, while accentColor, menuColor, theme and
     * isProfileEnabled are always set.
     */
    private fun asNativeMap(settings: EventSettings): NativeMap {
        val map = WritableNativeMap()
        val branding = settings.branding

        if (branding == null) {
            return map
        }

        if (!TextUtils.isEmpty(branding.title)) {
            map.putString("title", branding.title)
        }

        if (!TextUtils.isEmpty(branding.menuBackground)) {
            map.putString("menuBackground", branding.menuBackground)
        }

        // For example, `0xFF112233` becomes `0x112233FF`, which is written as "#112233FF".
        map.putString("accentColor", asReactColor(branding.accentColor))

        val theme = settings.theme
        // menuColor comes from the theme through `ThemeColors`, not from branding.
        map.putString("menuColor", asReactColor(ThemeColors.resolveColor(theme, reactApplicationContext)))
        // `Locale.US` keeps the lower-casing independent of the device locale's casing rules.
        map.putString("theme", settings.theme.name.toLowerCase(Locale.US))
        // True only when the components contain a profile entry.
        map.putBoolean("isProfileEnabled", settings.components.profile() != null)

        return map
    }

    // Converts an ARGB color int into an "#RRGGBBAA" string.
    private fun asReactColor(color: Int) = String.format(Locale.US, "#%08X", (color shl 8 or (color ushr 24)))

    /**
     * Sends each new badge count to JS listeners of "syrefen.badge-value".
     */
    private fun onBadgeUpdated(value: Int) {
        reactApplicationContext.getJSModule(RCTNativeAppEventEmitter::class.java)
                .emit("syrefen.badge-value", value)
    }

    /**
     * Sends converted settings to JS listeners of "syrefen.event-settings".
     */
    private fun onEventSettingsUpdated(map: NativeMap) {
        reactApplicationContext.getJSModule(RCTNativeAppEventEmitter::class.java)
                .emit("syrefen.event-settings", map)
    }

    @ReactMethod
    fun getBadgeValue(promise: Promise) {
        // A `Badge.Value` yields its number as an `Int`, and any other badge yields 0. `take(1)`
        // resolves the promise once and then ends the subscription.
        disposable.add(
                badges.badge
                        .map(Function<Badge<*>, Int>
                        { badge ->
                            when (badge) {
                                is Badge.Value -> (badge.value() as Number).toInt()
                                else -> 0
                            }
                        })
                        .take(1L)
                        .subscribe { promise.resolve(it) })
    }

    @ReactMethod
    fun getCurrentEventId(promise: Promise) {
        // Only the first emitted id is used. An error rejects the promise with its cause, and
        // completion without an id rejects it without one.
        disposable.add(
                events.event()
                        .map { it.id }.firstElement()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ id -> promise.resolve(id.toInt()) },
                                { promise.reject(ERROR_NO_EVENT, "No current event", it) },
                                { promise.reject(ERROR_NO_EVENT, "No current event") }))
    }

    @ReactMethod
    fun getCurrentEventSettings(promise: Promise) {
        // An id of -1 is filtered out, so the `Maybe` completes empty and the third handler
        // rejects. The second `firstElement` keeps only the first settings emitted by the watch,
        // and the map is built on the main thread.
        disposable.add(
                events.event()
                        .map { it.id }
                        .firstElement()
                        .filter { it != -1L }
                        .flatMapObservable { contentInfo.observeName(it).flatMap { name -> eventSettings.watch(it, name) } }
                        .firstElement()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { asNativeMap(it) }
                        .subscribe({ map -> promise.resolve(map) },
                                { promise.reject(ERROR_NO_EVENT, "No current event", it) },
                                { promise.reject(ERROR_NO_EVENT, "No current event") }))
    }

    @ReactMethod
    fun getEnvironment(promise: Promise) {
        // Sends the enum's position, so reordering `PresentationStyle` changes the number JS
        // receives.
        promise.resolve(style.ordinal)
    }

    @ReactMethod
    fun getInstallationId(promise: Promise) {
        // Looked up from Koin on every call instead of being injected as a field.
        promise.resolve(get<DeviceIdProvider>().deviceId)
    }

    @ReactMethod
    fun getLocale(promise: Promise) {
        promise.resolve(locales.resolveLocale().tag)
    }

    /**
     * JavaScript reaches these methods under this name.
     */
    override fun getName(): String {
        return "Application"
    }

    /**
     * Unlike `getCurrentEventSettings`, these streams keep running. Settings follow only the first
     * event id seen, and `distinctUntilChanged` skips settings equal to the last ones sent.
     */
    override fun initialize() {
        super.initialize()

        disposable.apply {
            add(
                    events.event()
                            .map { it.id }
                            .firstElement()
                            .filter { it != -1L }
                            .flatMapObservable { id -> contentInfo.observeName(id).flatMap { eventSettings.watch(id, it) } }
                            .distinctUntilChanged()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { asNativeMap(it) }
                            .subscribe { this@ReactModuleApp.onEventSettingsUpdated(it) })

            // Uses the same badge-to-`Int` mapping as `getBadgeValue`, but sends each changed
            // count instead of only the first.
            add(
                    badges.badge
                            .map(Function<Badge<*>, Int>
                            { badge ->
                                when (badge) {
                                    is Badge.Value -> (badge.value() as Number).toInt()
                                    else -> 0
                                }
                            })
                            .distinctUntilChanged()
                            .subscribe { this@ReactModuleApp.onBadgeUpdated(it) })
        }
    }

    @ReactMethod
    fun onApplicationLoaded() {
        // Runs the callback on the main thread, whatever thread the bridge uses to call this
        // method.
        disposable.add(
                Completable.fromAction(onApplicationLoadedAction)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe())
    }

    /**
     * Disposing also cancels pending promise lookups, so those promises are never settled.
     */
    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        with(disposable) {
            dispose()
        }
    }
}
