/*
 * A ConstraintLayout that hosts a platform WebView with a toolbar, a progress bar and a
 * placeholder that is inflated on first use, acting as the view side of a WebPresenter. The init
 * block builds the WebView inside a try; if that throws, webView stays null, and onViewAppeared
 * then shows a dialog whose button goes back. Attaching to the window attaches the presenter, and
 * detaching clears subscriptions and detaches it, so presenter must be assigned before the view is
 * attached. WebClient callbacks hide the progress bar or show the placeholder. Lifecycle events
 * and activity results are passed on to every registered JsComponent.
 */
package com.allenex.syrefen.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.allenex.syrefen.camera.createBrowserIntent
import com.allenex.syrefen.theme.resolveResourceId
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.web.PresentationStyle
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.hide
import com.allenex.syrefen.ui.attributes.animation.show
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.services.ActivityHost
import com.allenex.syrefen.ui.common.widget.NavigationIconHost
import com.allenex.syrefen.utils.hideKeyboard
import com.allenex.syrefen.utils.keyboard.KeyboardHeightObservable
import com.allenex.syrefen.web.WebClient.WebClientListener
import com.allenex.syrefen.web.js.JsAlerts
import com.allenex.syrefen.web.js.JsAnalytics
import com.allenex.syrefen.web.js.JsAuthenticator
import com.allenex.syrefen.web.js.JsComponent
import com.allenex.syrefen.web.js.JsContentManager
import com.allenex.syrefen.web.js.JsDataProvider
import com.allenex.syrefen.web.js.JsEnvironment
import com.allenex.syrefen.web.js.JsImagePicker
import com.allenex.syrefen.web.js.JsNavigator
import com.allenex.syrefen.web.js.JsNavigatorRouter
import com.allenex.syrefen.web.js.JsToolbar

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.v_web.view.*

class WebView @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface") constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0

) : ConstraintLayout(ContextThemeWrapper(context, R.style.Syrefen_Theme_Network), attrs, defStyleAttr),
        WebViewContract, WebClientListener, BackHandler, ViewLifecycle, ActivityHost.ActivityResultListener {

    // Routes navigation requests from JS components to the presenter: close maps to goBack and
    // navigateHome to reload. It reads presenter only when called, so presenter need only be set
    // before the page calls in.
    private val navigatorRouter = object : JsNavigatorRouter {

        override fun openMenu() {
            presenter.openMenu()
        }

        override fun close() {
            presenter.goBack()
        }

        override fun navigateHome() {
            presenter.reload()
        }

    }

    // lateinit: it must be assigned before onAttachedToWindow, toolbar clicks, retry or the dialog
    // button, or access throws UninitializedPropertyAccessException.
    lateinit var presenter: WebPresenter

    // JsEnvironment reads this through a lambda on each call, so a change after construction is
    // seen by later calls from the page.
    var style: PresentationStyle = PresentationStyle.DEFAULT

    private val disposables = CompositeDisposable()
    // Null until the first showPlaceholder inflates it from the stub, and reused after that.
    private var placeholderView: View? = null
    // Stays null when creation in init fails; every use is null-safe, and onViewAppeared treats
    // null as the WebView being unavailable.
    private var webView: android.webkit.WebView? = null

    // Assigned only after every component is registered, and left null if creation fails, which is
    // why each use goes through orEmpty.
    private var jsInterfaces: List<JsComponent>? = null

    // Assigned in init before the try, so it exists even when WebView creation fails.
    private val linksClient: WebClient

    // Acts only on the focused child; nothing happens when no child has focus.
    override fun hideKeyboard() {
        focusedChild?.hideKeyboard()
    }

    // Back mode and menu mode share one start button. Each call replaces the image and the
    // listener, so the last call wins, and onBackPressed fires whichever is set.
    override fun showBackButton() {
        webToolbar.setStartButtonVisible(true)
        webToolbar.setStartButtonEnabled(true)
        webToolbar.setStartButtonImage(R.drawable.icon_back_24)
        webToolbar.setStartButtonClickListener { presenter.goBack() }
    }

    // The chrome client reports progress from 0 to 100 and writes it to the bar unchanged, while
    // setProgress scales a fraction.
    override fun setupChromeClient() {
        webView?.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                webProgressView.progress = newProgress
            }

        }
    }

    override fun setTitle(title: String?) = webToolbar.setTitle(title)

    override fun showMenuButton() {
        webToolbar.setStartButtonVisible(true)
        webToolbar.setStartButtonEnabled(true)
        webToolbar.setStartButtonImage(R.drawable.toolbar_menu_icon)
        webToolbar.setStartButtonClickListener { presenter.openMenu() }
    }

    // Blanks and hides the page first so stale content never shows behind the placeholder.
    override fun showPlaceholder() {

        webView?.loadUrl("about:blank")
        webView?.visibility = INVISIBLE

        // The retry listener is bound only here, once, because inflation happens once; retry hides
        // the placeholder and asks the presenter to load again.
        if (placeholderView == null) {

            placeholderView = webPlaceholderStub.inflate()

            // The retry button can be found only after the stub has been inflated.
            findViewById<View>(R.id.webNetworkPlaceholderRetryButton).setOnClickListener {
                placeholderView?.visibility = INVISIBLE
                presenter.loadPage()
            }

        }

        placeholderView?.show()

    }

    // The presenter is attached after super, and it may call back into the contract at once.
    override fun onAttachedToWindow() {

        super.onAttachedToWindow()
        presenter.attach(this)

        // The subscription is kept only for its side effects, and its elements are ignored. clear
        // rather than dispose on detach leaves the composite usable on the next attach.
        disposables.add(
                KeyboardHeightObservable(webViewContainer)
                        .ignoreElements()
                        .subscribe()
        )

    }

    // Always consumes back. The press is forwarded to the start button, so it means goBack or
    // openMenu depending on the mode last set.
    override fun onBackPressed(): Boolean {
        webToolbar.performStartClick()
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
        presenter.detach()
    }

    // Inside with, this is the nullable WebView. The WebView is resumed first, then the presenter
    // and then each JS component are told.
    override fun onViewAppeared() {

        with(webView) {

            if (this == null) {
                showWebViewDisabledDialog()
            } else {
                onResume()

                presenter.onViewAppeared()

                jsInterfaces.orEmpty().forEach { it.onViewAppeared() }
            }

        }

    }

    // JS interfaces are released before destroy, so removeJavascriptInterface runs on a live
    // WebView.
    override fun onViewDestroyed() {

        releaseJsInterfaces()
        webView?.destroy()

    }

    override fun onViewDisappeared() {

        webView?.onPause()
        jsInterfaces.orEmpty().forEach { it.onViewDisappeared() }

    }

    fun setLinksBehaviour(linksBehaviour: LinksBehaviour) {
        linksClient.setLinksBehaviour(linksBehaviour)
    }

    fun setNavigationPresenter(presenter: NavigationIconHost.BadgeCallbacks) {
        webToolbar.setPresenter(presenter)
    }

    override fun loadUrl(uri: Uri) {
        webView?.loadUrl(uri.toString())
    }

    override fun hideProgress() {
        webProgressView.visibility = GONE
    }

    // progress is a fraction; for example 0.42 sets the bar to 42. This also makes the WebView
    // visible again, undoing showPlaceholder.
    override fun setProgress(progress: Float) {

        webView?.visibility = VISIBLE

        webProgressView.progress = (progress * 100).toInt()
        webProgressView.visibility = VISIBLE

        // Cancels any running placeholder animation first, so a pending show cannot override the
        // hide.
        placeholderView?.animate()?.cancel()
        placeholderView?.hide()

    }

    override fun onPageLoaded(view: android.webkit.WebView, url: String) {
        hideProgress()
    }

    // Any load error swaps the page for the placeholder, which offers a retry.
    override fun onLoadError(view: android.webkit.WebView, errorCode: Int, description: String, failingUrl: String) {
        hideProgress()
        showPlaceholder()
    }

    // Every component receives every result, whatever the requestCode.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        jsInterfaces.orEmpty().forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Each component is disposed and then removed under the same name it was registered with.
    private fun releaseJsInterfaces() {

        jsInterfaces.orEmpty().forEach {
            it.dispose()
            webView?.removeJavascriptInterface(it.name)
        }

    }

    // Not cancelable, so the only way out is OK, which goes back.
    private fun showWebViewDisabledDialog() {

        AlertDialog.Builder(context)
                .setMessage(R.string.error_webview_disabled)
                .setPositiveButton(R.string.common_ok) { _, _ -> presenter.goBack() }
                .setCancelable(false)
                .show()

    }

    companion object {}

    // Order matters: the layout is inflated before the synthetic views are used, and linksClient
    // is set before the try so it exists even if the WebView cannot be built.
    init {

        fitsSystemWindows = true

        // Resolves the theme's windowBackground attribute to a resource id for this view's
        // background.
        setBackgroundResource(getContext().resolveResourceId(android.R.attr.windowBackground))

        inflate(getContext(), R.layout.v_web, this)

        // The placeholder is inflated with its own theme overlay, separate from this view's theme.
        webPlaceholderStub.layoutInflater = LayoutInflater.from(
                ContextThemeWrapper(context, R.style.Syrefen_Theme_Network_Placeholder)
        )

        linksClient = WebClient(getContext())
        linksClient.setListener(this)

        // Any Throwable while building the WebView is logged. webView then stays null, which leads
        // to the disabled dialog when the view appears.
        try {
            // A static call, so it disables web contents debugging for every WebView in the
            // process.
            android.webkit.WebView.setWebContentsDebuggingEnabled(false)

            android.webkit.WebView(context)
                    .apply {

                        settings.apply {
                            allowFileAccess = true
                            allowContentAccess = true
                            javaScriptEnabled = true

                            // Pages receive the default user agent with " webview" appended.
                            userAgentString += " webview"

                        }

                        webViewClient = linksClient

                        // Downloads are handed to a browser intent; a failure such as no matching
                        // activity is logged, not thrown.
                        setDownloadListener { url, _, _, _, _ ->

                            try {
                                context.startActivity(createBrowserIntent(url))
                            } catch (error: Throwable) {
                                Logger2.error("WebView", "Cannot open download link $url", error)
                            }

                        }

                        // Each component is registered under its own name. JsEnvironment receives
                        // a lambda, so it reads style at call time.
                        val interfaces = listOf<JsComponent>(
                                JsAlerts(context, this),
                                JsAuthenticator(this, navigatorRouter),
                                JsContentManager(),
                                JsDataProvider(),
                                JsNavigator(context, navigatorRouter),
                                JsToolbar(this, this@WebView.webToolbar),
                                JsImagePicker(context, this),
                                JsEnvironment { style },
                                JsAnalytics()

                        )
                        interfaces.forEach {
                            addJavascriptInterface(it, it.name)
                        }
                        jsInterfaces = interfaces

                        // Index 0 places the WebView beneath the container's other children.
                        this@WebView.webViewContainer.addView(
                                this,
                                0,
                                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        )
                        // Assigned last, so a throw at any earlier step leaves webView null.
                        webView = this

                    }

        } catch (error: Throwable) {
            Logger2.error("WebView", "Cannot create WebView object", error)
        }

    }

}
