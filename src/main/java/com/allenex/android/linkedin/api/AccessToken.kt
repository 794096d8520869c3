/*
 * Holds an access token and its lifetime, read from JSON by Gson.
 */
package com.allenex.android.linkedin.api

import com.google.gson.annotations.SerializedName

data class AccessToken(

        @SerializedName("access_token")
        val value: String?,

        @SerializedName("expires_in")
        private val expiresIn: Long
)
