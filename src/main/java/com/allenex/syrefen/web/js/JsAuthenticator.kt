/*
 * Lets a page start sign-in and get its callback once the web screen is back. auth, called from
 * JavaScript, records the callback id and navigates on the main thread. onViewAppeared fires the
 * recorded callback once and clears it, and a second auth before then replaces the first id.
 */
package com.allenex.syrefen.web.js

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import java.lang.ref.WeakReference

/**
 * [JavascriptInterface] method for signing in from a web page: the router starts the sign-in
 * flow, and the page's callback is called when the web screen shows again after it.
 *
 * @param webView WebView of the page
 * @param router Router that starts the sign-in flow ([JsNavigatorRouter.navigateHome])
 */
internal class JsAuthenticator(webView: WebView, private val router: JsNavigatorRouter) : JsComponent {

    override val name = "JsAuthenticator"

    /**
     * Held weakly so this component does not keep the WebView alive; if the WebView is gone, the
     * callback is dropped.
     */
    private val webViewRef = WeakReference(webView)

    private val handler = Handler(Looper.getMainLooper())

    private var pendingCallbackId: String? = null

    @JavascriptInterface
    fun auth(callbackId: String) {
        // JavascriptInterface calls arrive off the main thread.
        handler.post {
            pendingCallbackId = callbackId
            router.navigateHome()
        }
    }

    override fun onViewAppeared() {
        val callbackId = pendingCallbackId ?: return
        pendingCallbackId = null
        webViewRef.get()?.evaluateCallback(callbackId)
    }

    override fun dispose() {
        handler.removeCallbacksAndMessages(null)
    }
}
