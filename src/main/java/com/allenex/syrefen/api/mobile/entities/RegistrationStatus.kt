/*
 * Registration outcome read through the lowercase SerializedName names; UNKNOWN has none, so Gson
 * matches it only as "UNKNOWN".
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.SerializedName

enum class RegistrationStatus {
    @SerializedName("registered")
    REGISTERED,

    @SerializedName("premoderation")
    PREMODERATION,

    @SerializedName("declined")
    DECLINED,

    UNKNOWN
}
