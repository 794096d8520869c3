/*
 * Gson model for the member handles response, where the "handle~" key maps to handle and
 * "emailAddress" maps to email.
 */
package com.allenex.android.linkedin.api

import com.google.gson.annotations.SerializedName

data class Contact(val elements: List<Element>? = null) {
    data class Element(
        @SerializedName("handle~") val handle: Handle? = null,
        val type: String? = null
    )

    data class Handle(
        @SerializedName("emailAddress") val email: String? = null
    )
}
