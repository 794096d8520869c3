/*
 * Maps the JSON keys updateUrl and locale to content path and locale fields.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.SerializedName

data class EventContentInfo(
    /**
     * Content file path
     */
    @field:SerializedName("updateUrl") val contentPath: String? = null,
    /**
     * Content data locale
     */
    @field:SerializedName("locale") val contentLocale: String? = null
)
