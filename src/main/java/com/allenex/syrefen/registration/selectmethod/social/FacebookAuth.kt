/*
 * Connects the Facebook login SDK to SocialAuthMethod. authorize starts a login, the SDK reports
 * back through callbackManager, and the FacebookCallback methods turn that report into exactly one
 * AuthListener call. Every SDK call is gated on isAppIdSet, so without a usable app id only
 * authorize does anything, and it reports an error. The host must call init before authorize and
 * forward activity results, or no callback reaches this object.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.allenex.syrefen.ui.services.ActivityHost
import com.allenex.syrefen.util.NetworkChecks

/**
 * Module of authentication with the Facebook account.
 */
class FacebookAuth(
    private val appId: String?,
    private val activityService: ActivityHost,
    private val listener: SocialAuthMethod.AuthListener,
    private val appKeyNoId: String
) : SocialAuthMethod, FacebookCallback<LoginResult> {
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * A null appId and an appId equal to appKeyNoId both count as not set.
     */
    private val isAppIdSet: Boolean
        get() = appId != null && appId != appKeyNoId

    override fun init() {
        if (isAppIdSet) {
            LoginManager.getInstance().registerCallback(callbackManager, this)
        }
    }

    override fun authorize() {
        if (!NetworkChecks.isNetworkAvailable(activityService.getActivity())) {
            listener.onError(IllegalStateException("Network is not available"))
        } else if (isAppIdSet) {
            // Clears any current session before the new login request.
            LoginManager.getInstance().logOut()
            LoginManager.getInstance().logInWithReadPermissions(activityService.getActivity(), listOf("public_profile", "email"))
        } else {
            listener.onError(IllegalStateException("Facebook App ID is not set"))
        }
    }

    override fun logOut() {
        if (isAppIdSet) {
            // This only unregisters the callback; the Facebook session itself is left alone until
            // the next authorize logs it out.
            LoginManager.getInstance().unregisterCallback(callbackManager)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (isAppIdSet) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSuccess(loginResult: LoginResult?) {
        val token: AccessToken? = loginResult?.accessToken

        if (token?.token != null) {
            val authToken = SocialAuthToken("facebook", token.token, token.userId, null)
            listener.onSuccess(authToken)
        } else {
            listener.onError(IllegalStateException("Facebook auth is successful, but no token received"))
        }
    }

    override fun onError(error: FacebookException?) {
        // A non-null FacebookException is always a Throwable, so the else branch runs only for
        // null and produces a Throwable with a null message.
        if (error is Throwable) {
            listener.onError(error)
        } else {
            listener.onError(Throwable(error?.message))
        }
    }

    override fun onCancel() {
        listener.onCancelled()
    }
}
