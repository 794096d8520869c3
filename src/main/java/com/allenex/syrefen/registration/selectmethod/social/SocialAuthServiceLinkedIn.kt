/*
 * Adapts the LinkedIn SDK to the app's SocialAuthMethod: it starts the login, forwards activity
 * results to the SDK, and turns SDK callbacks into a SocialAuthToken or an error for the listener.
 * Each entry point first checks that the app id and key are present and differ from appKeyNoId,
 * and that the redirect URL is non-empty. When that check fails, init, logOut and onActivityResult
 * do nothing, while authorize reports an error. init must run before authorize so the SDK has its
 * HTTP client and sends results to this object.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Intent
import com.allenex.android.linkedin.LinkedInSdk
import com.allenex.android.linkedin.auth.AuthError2 as AuthError
import com.allenex.android.linkedin.auth.AuthInfo
import com.allenex.android.linkedin.auth.AuthListener
import com.allenex.android.linkedin.auth.ScopeSet
import com.allenex.syrefen.api.common.HttpLogger
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.log.Logger2 as Logger
import com.allenex.syrefen.util.NetworkChecks
import com.allenex.syrefen.ui.services.ActivityHost
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class SocialAuthServiceLinkedIn(
        private val appId: String?,
        private val appKey: String?,
        private val redirectUrl: String,
        private val activityService: ActivityHost,
        private val listener: SocialAuthMethod.AuthListener,
        private val appKeyNoId: String
) : SocialAuthMethod, AuthListener {

    override fun init() {
        if (appId == null || appId == appKeyNoId
                || appKey == null || appKey == appKeyNoId
                || redirectUrl.isEmpty()) {
            return
        }

        // The client and listener are set on the SDK object itself, so they are shared across the
        // process and the last initialised instance receives callbacks. Timeouts are 30 s connect,
        // 60 s read and 30 s write, and request and response bodies are logged at debug level.
        LinkedInSdk.httpClient = (
                OkHttpClient.Builder()
                        .addInterceptor(HttpLogger(HttpLogger.Level.BODY) {
                            Logger.debug("LinkedIn", it)
                        })
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build()
        )
        LinkedInSdk.setListener(this)
    }

    override fun logOut() {
        if (appId == null || appId == appKeyNoId
                || appKey == null || appKey == appKeyNoId
                || redirectUrl.isEmpty()) {
            return
        }

        LinkedInSdk.setListener(null)
    }

    override fun authorize() {
        // Network is checked before configuration, so an offline device gets the network error
        // even when LinkedIn is not configured.
        if (!NetworkChecks.isNetworkAvailable(activityService.getActivity())) {
            listener.onError(IllegalStateException("Network is not available"))
            return
        }

        if (appId != null && appId != appKeyNoId
                && appKey != null && appKey != appKeyNoId
                && redirectUrl.isNotEmpty()) {
            // Requests the lite profile and email address scopes. The outcome comes back through
            // onSuccess or onError once onActivityResult hands the result to the SDK.
            LinkedInSdk.login(
                    activityService.getActivity(),
                    ScopeSet("r_liteprofile", "r_emailaddress"),
                    appId,
                    appKey,
                    redirectUrl
            )
        } else {
            listener.onError(IllegalStateException("LinkedIn client ID or client Key is not set"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (appId != null && appId != appKeyNoId
                && appKey != null && appKey != appKeyNoId
                && redirectUrl.isNotEmpty()) {
            LinkedInSdk.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSuccess(authInfo: AuthInfo) {
        // An SDK success with an empty access token is still reported to the listener as a
        // failure.
        if (authInfo.accessToken.isNotEmpty()) {
            listener.onSuccess(SocialAuthToken(
                    "linkedIn",
                    authInfo.accessToken,
                    authInfo.userId,
                    authInfo.userEmail))
        } else {
            listener.onError(
                    IllegalStateException("LinkedIn auth is successful, but received access token is empty")
            )
        }
    }

    override fun onError(error: AuthError) {
        listener.onError(ApiException(error.code, error.message))
    }

    override fun onCancel() {}
}
