/*
 * Connects the VK SDK to SocialAuthMethod. init registers the app id, and authorize starts a login
 * that asks for the email scope. Activity results go to the SDK with this object as the callback,
 * which maps the outcome to one AuthListener call. An appId of zero or below means not configured,
 * and then every SDK call is skipped.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Intent
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.ui.services.ActivityHost
import com.allenex.syrefen.util.NetworkChecks
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError

class VkAuth(
    private val appId: Int,
    private val activityService: ActivityHost,
    private val listener: SocialAuthMethod.AuthListener
) : SocialAuthMethod, VKCallback<VKAccessToken> {

    override fun init() {
        if (appId > 0) {
            VKSdk.customInitialize(activityService.getActivity().application, appId, null)
        }
    }

    override fun authorize() {
        if (!NetworkChecks.isNetworkAvailable(activityService.getActivity())) {
            listener.onError(IllegalStateException("Network is not available"))
        } else if (appId > 0) {
            VKSdk.login(activityService.getActivity(), "email")
        } else {
            listener.onError(IllegalStateException("Vkontakte App ID is not set"))
        }
    }

    override fun logOut() {
        // Not implemented.
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (appId > 0) {
            VKSdk.onActivityResult(requestCode, resultCode, data, this)
        }
    }

    override fun onResult(token: VKAccessToken?) {
        val tokenValue = token?.accessToken
        // An empty token string is treated the same as a missing one. Unlike the Facebook path,
        // the email from the token is passed on.
        if (token != null && tokenValue != null && tokenValue.isNotEmpty()) {
            listener.onSuccess(SocialAuthToken("vk", tokenValue, token.userId, token.email))
        } else {
            listener.onError(IllegalStateException("Vkontakte auth is successful, but no token received"))
        }
    }

    override fun onError(error: VKError?) {
        when {
            // Code -102 is reported as a cancel, and -101 as an ApiException with code 0 carrying
            // the API error message. Anything else, including a null error, becomes a Throwable.
            error?.errorCode == -102 -> listener.onCancelled()
            error?.errorCode == -101 -> listener.onError(ApiException(0, error!!.apiError.errorMessage))
            else -> listener.onError(Throwable(error?.errorMessage))
        }
    }
}
