/*
 * Customises web view loading in three ways: it serves bundled JavaScript assets for requests
 * under one fixed URL prefix, hands link navigations to an optional LinksBehaviour, and reports
 * page completion and main-frame failures to a listener. The request-based and string-based
 * overloads of each callback funnel into the same private helpers, so behaviour matches across API
 * levels. The listener is held weakly, so callbacks are silently dropped once nothing else
 * references it.
 */
package com.allenex.syrefen.web

import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.allenex.syrefen.log.Logger2
import java.io.File
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

class WebClient internal constructor(private val context: Context) : WebViewClient() {

    /**
     * When null, every navigation is left to the web view.
     */
    private var linksBehaviour: LinksBehaviour? = null
    private val urlPattern: Pattern
    private var listener = WeakReference<WebClientListener>(null)

    init {
        // Group 1 captures the first path segment after the prefix, which must start with a word
        // character or @, followed by word characters, dots, colons, @ or hyphens. A slash ends
        // the match, so prefix/app.min.js captures app.min.js, but prefix/lib/app.js captures only
        // lib.
        urlPattern = Pattern.compile("https://sdk.vendor.example/([\\w@][\\w.:@-]+)")
    }

    fun setLinksBehaviour(lb: LinksBehaviour?) {
        linksBehaviour = lb
    }

    fun setListener(listener: WebClientListener) {
        this.listener = WeakReference(listener)
    }

    override fun onPageFinished(view: WebView, url: String) {

        super.onPageFinished(view, url)

        listener.get()?.onPageLoaded(view, url)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView,
                                 request: WebResourceRequest,
                                 error: WebResourceError) {

        // Only main-frame failures are reported, so a broken subresource does not stop the page.
        if (request.isForMainFrame) {

            notifyError(view,
                    error.errorCode,
                    error.description.toString(),
                    request.url.toString())
        }
    }

    override fun onReceivedError(view: WebView,
                                 errorCode: Int,
                                 description: String,
                                 failingUrl: String) {

        // The legacy callback has no request to check, so every error it receives is passed on.
        notifyError(view, errorCode, description, failingUrl)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse) {

        if (request.isForMainFrame) {

            // The HTTP status, such as 404, is passed on as the error code and the reason phrase
            // as the description.
            val statusCode = errorResponse.statusCode
            val reasonPhrase = errorResponse.reasonPhrase
            val url = request.url.toString()

            notifyError(view, statusCode, reasonPhrase, url)
        }
    }

    override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest): WebResourceResponse? {

        val url = request.url
        val headers = request.requestHeaders

        // A null result means the URL is not an asset request or reading the asset failed, and the
        // default network load proceeds.
        val urlResponse = resolveAsset(url, headers)

        return if (urlResponse == null) {
            super.shouldInterceptRequest(view, request)
        } else {
            urlResponse
        }
    }

    override fun shouldInterceptRequest(
            view: WebView,
            url: String): WebResourceResponse? {

        val uri = Uri.parse(url)

        // The string overload has no request headers, so a 404 response built here carries none.
        val urlResponse = resolveAsset(uri, null)

        return if (urlResponse == null) {
            super.shouldInterceptRequest(view, url)
        } else {
            urlResponse
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest): Boolean {

        val url = request.url
        return delegateLink(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        val uri = Uri.parse(url)

        return delegateLink(view, uri)
    }

    /*
     * private methods
     */

    private fun resolveAsset(
            uri: Uri,
            requestHeaders: Map<String, String>?): WebResourceResponse? {

        val matcher = urlPattern.matcher(uri.toString())

        var filename: String? = null

        // find searches anywhere in the URI string, so the prefix need not sit at the start.
        if (matcher.find()) {
            filename = matcher.group(1)
        }

        if (filename != null) {
            try {

                // load from assets/js directory

                val response: WebResourceResponse?

                val fileList = context.assets.list("js")

                // Only an exact file name listed in assets/js is served; the opened stream is
                // handed to the response and is not closed here.
                if (fileList != null && fileList.contains(filename)) {

                    val fullPath = File("js", filename)
                    val stream = context.assets.open(fullPath.path)

                    response = WebResourceResponse(
                            "application/javascript",
                            StandardCharsets.UTF_8.name(),
                            stream)

                } else {

                    // A matching URL whose file is missing gets a synthetic 404 instead of falling
                    // through to the network.
                    response = WebResourceResponse(
                            "text/plain",
                            StandardCharsets.UTF_8.name(),
                            404,
                            "File Not Found",
                            requestHeaders,
                            null)
                }

                return response

            } catch (throwable: Throwable) {

                // Any failure, including an IO error while listing or opening assets, is logged
                // and ends in null.
                Logger2.warn("WebViewClient",
                        "Failed to get web resource path for $filename with error ${throwable.message}")
            }
        }

        return null
    }

    private fun delegateLink(view: WebView, linkUri: Uri): Boolean {

        // Returning false lets the web view load the URL itself.
        return if (linksBehaviour != null) {

            linksBehaviour?.handleLink(view, linkUri) ?: false

        } else {
            false
        }
    }

    private fun notifyError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String) {

        // Loading is stopped before the listener hears of the error, so the view is idle when the
        // listener reacts.
        view.stopLoading()

        listener.get()?.onLoadError(view, errorCode, description, failingUrl)
    }

    /**
     * Receives page completion and main-frame load errors; HTTP errors arrive here with their
     * status code as errorCode.
     */
    interface WebClientListener {

        fun onPageLoaded(view: WebView, url: String)

        fun onLoadError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String)
    }
}
