/*
 * Gson model for one entry of an error body: an Id, an Action and a message, each optional.
 */
package com.allenex.syrefen.api.exception

import com.google.gson.annotations.SerializedName

data class Error(@SerializedName("errorId") val id: MeetingsException.Id? = null,
                 @SerializedName("action") val action: MeetingsException.Action? = null,
                 @SerializedName("message") val message: String? = null)
