/*
 * Runs LinkedIn's sign-in page in a WebView and hands the outcome back to the caller as the
 * activity result. onCreate reads the config and scope from the intent extras, installs the inner
 * client and loads the auth URL. The client watches each navigation. When a navigation starts with
 * the redirect URI, it decodes the "code" query parameter and exchanges it through authorize
 * inside a lifecycle coroutine. Every path ends in one of three finishers: RESULT_OK with an
 * AuthInfo extra, result code 2 with an AuthError2 extra, or RESULT_CANCELED.
 */
package com.allenex.android.linkedin.auth

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import android.webkit.WebViewClient as WebViewClientCompat
import com.allenex.android.linkedin.LinkedInSdk
import com.allenex.android.linkedin.R
import com.allenex.android.linkedin.api.authorize
import com.allenex.android.linkedin.api.buildAuthUrl
import kotlinx.android.synthetic.main.activity_linkedin.*
import java.net.URLDecoder

/**
 * An activity used to authorize user with LinkedIn account.
 *
 */
internal class AuthActivity : ComponentActivity() {

    /**
     * Assigned in onCreate only after both extras are present, and read later by the client's
     * coroutine when it exchanges the code.
     */
    private lateinit var config: LinkedInSdk.Config

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_linkedin)

        // A missing or wrongly typed extra ends the activity at once with code 1001 for the config
        // or 1002 for the scope, before the WebView is used.
        val config = intent.getSerializableExtra("com.allenex.android.linkedin.app_config") as? LinkedInSdk.Config
                ?: return finishWithError(AuthError2(1001))
        val scope = intent.getStringExtra("com.allenex.android.linkedin.scope")
                ?: return finishWithError(AuthError2(1002))

        this.config = config
        showProgressView()
        // The client is given the redirect URI so it can recognise the callback navigation.
        webView.webViewClient = WebViewClient(config.redirectUri)
        webView.loadUrl(config.buildAuthUrl(scope)!!)
    }

    private fun finishWithSuccess(authInfo: AuthInfo) {
        setResult(RESULT_OK, Intent().putExtra("com.allenex.android.linkedin.auth_info", authInfo))
        finish()
    }

    private fun finishWithError(error: AuthError2) {
        // Result code 2 marks an authentication error
        setResult(2, Intent().putExtra("com.allenex.android.linkedin.error", error))
        finish()
    }

    private fun cancelAuth() {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun hideProgressView() {
        progressView.visibility = View.GONE
    }

    private fun showProgressView() {
        progressView.visibility = View.VISIBLE
    }

    private inner class WebViewClient(
            private val redirectUrl: String
    ) : WebViewClientCompat() {

        /**
         * Path taken from the login page's cancel_redirect parameter; a later navigation to this
         * path counts as the user cancelling.
         */
        private var cancelPath: String? = null

        override fun onPageFinished(view: WebView, url: String?) {
            // Leaves the progress view visible on the redirect page, because the code exchange
            // runs next.
            if (url != null && !url.contains(redirectUrl)) hideProgressView()
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            hideProgressView()
            // Load failures end the flow with code 1004 and the WebView's description.
            finishWithError(AuthError2(1004, description))
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            hideProgressView()
            // Any SSL error ends the flow with code 1005.
            finishWithError(AuthError2(1005))
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url == null) return false

            val uri = Uri.parse(url) ?: return false
            // For example, a navigation to /uas/login?cancel_redirect=X records the path of X for
            // the cancel branch below.
            if (uri.path == "/uas/login") {
                cancelPath = uri.getQueryParameter("cancel_redirect")
                        ?.let { Uri.parse(it)?.path }
            }

            return when {
                url.startsWith(redirectUrl) -> {
                    val authCode = try {
                        // If the redirect has no "code" parameter, the value passed to decode is
                        // null and decode throws, which the catch turns into error 1003.
                        URLDecoder.decode(Uri.parse(url).getQueryParameter("code"), Charsets.UTF_8.name())
                    } catch (e: Throwable) {
                        // The finisher returns Unit, so let converts it to false as the return
                        // value of shouldOverrideUrlLoading.
                        return finishWithError(AuthError2(1003)).let { false }
                    }

                    // The exchange runs inside the activity's lifecycle scope; a returned AuthInfo
                    // finishes with success, and any throwable becomes code 1004 with its message.
                    lifecycleScope.launchWhenCreated {
                        showProgressView()

                        try {
                            finishWithSuccess(authorize(config, authCode))
                        } catch (e: Throwable) {
                            finishWithError(AuthError2(1004, e.message))
                        }
                    }
                    // Returning true keeps the WebView from loading the redirect URI itself.
                    true
                }

                // This branch can only match after a login page has set cancelPath.
                cancelPath != null && uri.path == cancelPath -> {
                    cancelAuth()
                    false
                }

                else -> false
            }
        }
    }
}
