/*
 * Gives page JavaScript an analytics bridge. Event properties arrive as optional JSON, are parsed
 * into a map and converted to a Bundle, then go to the injected Analytics instance.
 */
package com.allenex.syrefen.web.js

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.bundle.BundleConverter
import org.koin.core.KoinComponent
import org.koin.core.inject

class JsAnalytics : JsComponent, KoinComponent {

    private val analytics: Analytics by inject()

    override val name: String = "JsAnalytics"

    @JavascriptInterface
    fun trackEvent(eventName: String, properties: String?) {
        val bundle = properties?.let {
            // Gson into a raw Map turns JSON numbers into Double and nested objects into maps.
            // Null properties send a null bundle.
            val props = Gson().fromJson<Map<String, Any?>>(it, Map::class.java)
            BundleConverter.toBundle(props)
        }
        analytics.logEvent(eventName, bundle)
    }

    @JavascriptInterface
    fun trackScreen(screenName: String) {
        analytics.logChatError(screenName)
    }
}
