/*
 * Builds the LinkedIn OAuth authorization URL and turns an authorization code into an AuthInfo.
 * authorize runs on the IO dispatcher. It first posts the code and app credentials to the token
 * endpoint. It then uses the token to request the member id and the email at the same time. Every
 * request suspends through Call.await, and Gson parses each response body into a small model
 * class.
 */
package com.allenex.android.linkedin.api

import com.google.gson.Gson
import com.allenex.android.linkedin.LinkedInSdk
import com.allenex.android.linkedin.auth.AuthInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

private const val API_URL = "https://api.linkedin.com/v2"
private const val OAUTH_URL = "https://www.linkedin.com/oauth/v2"

/**
 * addQueryParameter encodes each value, and the result is null only if the fixed base URL fails to
 * parse.
 */
internal fun LinkedInSdk.Config.buildAuthUrl(scope: String): String? {
    return "$OAUTH_URL/authorization".toHttpUrlOrNull()?.newBuilder()
        ?.addQueryParameter("response_type", "code")
        ?.addQueryParameter("client_id", appId)
        ?.addQueryParameter("redirect_uri", redirectUri)
        ?.addQueryParameter("scope", scope)
        ?.build()
        ?.toString()
}

internal suspend fun OkHttpClient.getUserId(accessToken: String?): String? {
    val request = Request.Builder()
        .url("$API_URL/me?fields=id")
        .addHeader("Authorization", "Bearer $accessToken")
        .get()
        .build()
    val response = newCall(request).await()
    return Gson()
        .fromJson(response.body?.string(), UserId::class.java)
        .id
}

internal suspend fun authorize(config: LinkedInSdk.Config, authCode: String): AuthInfo = withContext(Dispatchers.IO) {
    // Uses the SDK-wide client when one is set, otherwise a fresh default client.
    val client = LinkedInSdk.httpClient ?: OkHttpClient()
    val accessToken = client.getAccessToken(config, authCode)
    // The id and email requests both need the token, so they start only after it arrives and then
    // run concurrently.
    val userId = async { client.getUserId(accessToken) }
    val email = async { client.getEmail(accessToken) }
    // A missing token or id throws NullPointerException here, while a null email is passed
    // through.
    AuthInfo(accessToken!!, userId.await()!!, email.await())
}

private suspend fun OkHttpClient.getAccessToken(config: LinkedInSdk.Config, authCode: String): String? {
    val formBody = FormBody.Builder()
        .add("grant_type", "authorization_code")
        .add("code", authCode)
        .add("redirect_uri", config.redirectUri)
        .add("client_id", config.appId)
        .add("client_secret", config.appKey)
        .build()
    val request = Request.Builder()
        .url("$OAUTH_URL/accessToken")
        .post(formBody)
        .build()
    val response = newCall(request).await()
    return Gson()
        .fromJson(response.body?.string(), AccessToken::class.java)
        .value
}

/**
 * Any failure, whether network, HTTP or parsing, yields null, so a missing email never fails
 * authorize.
 */
private suspend fun OkHttpClient.getEmail(accessToken: String?): String? = try {
    val request = Request.Builder()
        .url("$API_URL/clientAwareMemberHandles?q=members&projection=(elements*(primary,type,handle~))")
        .addHeader("Authorization", "Bearer $accessToken")
        .get()
        .build()
    newCall(request).await().run {
        // Keeps the handle of the first element whose type is EMAIL, and null if none matches.
        Gson().fromJson(body?.string(), Contact::class.java)
            .elements
            ?.find { it.type == "EMAIL" }
            ?.handle
            ?.email
    }
} catch (t: Throwable) {
    null
}
