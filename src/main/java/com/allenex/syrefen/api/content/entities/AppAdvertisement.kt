package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Application related advertisement data.
 */
data class AppAdvertisement(
    /**
     * Type of advertisement.
     */
    val type: AppAdvertisement.Type?,
    /**
     * URL for promotion.
     */
    val url: String?
) : Serializable {
    /**
     * Wire values are lowercase; unknown values deserialize to null in the nullable type field.
     */
    enum class Type {
        /**
         * Custom promotion.
         */
        @SerializedName("custom") CUSTOM,

        /**
         * Promotion of the platform's own app.
         */
        @SerializedName("syrefen") SYREFEN,

        /**
         * No promotion.
         */
        @SerializedName("none") NONE
    }
}
