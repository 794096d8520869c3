/*
 * Keeps a user's notification channel choices as nullable raw values under the JSON keys "sms",
 * "email" and "push", and exposes each one as a plain Boolean.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.SerializedName

data class NotificationsSettings(
    @SerializedName("sms")
    private val smsValue: Boolean? = null,
    @SerializedName("email")
    private val emailValue: Boolean? = null,
    @SerializedName("push")
    private val pushValue: Boolean? = null
) {
    /**
     * A missing or null value counts as switched off, so {"email":null} gives email == false, and
     * the same holds for push and sms.
     */
    val email: Boolean
        get() = emailValue ?: false

    val push: Boolean
        get() = pushValue ?: false

    val sms: Boolean
        get() = smsValue ?: false

    // Shows the stored values under their serialized names.
    override fun toString() = "NotificationsSettings(sms=$smsValue, email=$emailValue, push=$pushValue)"
}
