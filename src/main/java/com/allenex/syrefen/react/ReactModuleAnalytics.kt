/*
 * Exposes an Analytics native module to JavaScript that passes events and screen names on to the
 * injected Analytics service.
 */
package com.allenex.syrefen.react

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.bundle.BundleConverter

import org.koin.core.KoinComponent
import org.koin.core.inject

class ReactModuleAnalytics(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext), KoinComponent {

    override fun getName() = "Analytics"

    @ReactMethod
    fun trackEvent(eventName: String?, map: ReadableMap?) {
        eventName?.let {
            analytics.logEvent(eventName, BundleConverter.toBundle(map?.toHashMap()))
        }
    }

    @ReactMethod
    fun trackScreen(screenName: String?) {
        screenName?.let {
            analytics.logChatError(screenName)
        }
    }

    private val analytics: Analytics by inject()
}
