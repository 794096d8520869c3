/*
 * Kinds of favorite entity, which Gson writes and reads as "session" and "attendee".
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.SerializedName

enum class FavoriteTypeApi {
    @SerializedName("session")
    SESSION,


    @SerializedName("attendee")
    ATTENDEE
}
