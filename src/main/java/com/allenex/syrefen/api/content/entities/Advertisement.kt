/*
 * Gson entity for an advertisement: title, start and end times, image paths, colors, tap action,
 * site and targeting. Dates go through DateAdapter and colors through ColorAdapter. Every field is
 * nullable with a null default, and the list and flag getters turn a missing value into an empty
 * list or false.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.ColorAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

data class Advertisement(
    @SerializedName("Id") val id: Long? = null,
    @SerializedName("Title") val title: String? = null,
    @JsonAdapter(DateAdapter::class) @SerializedName("StartTime") val startDate: Date? = null,
    @JsonAdapter(DateAdapter::class) @SerializedName("EndTime") val endDate: Date? = null,
    @SerializedName("ImagePath") val image: String? = null,
    @SerializedName("ThumbnailPath") val thumbnail: String? = null,
    @JsonAdapter(ColorAdapter::class) @SerializedName("TitleColor") val titleColor: Color? = null,
    @SerializedName("ActionOnTap") val actionOnTap: Int? = null,
    @SerializedName("LogoPath") val logo: String? = null,
    @SerializedName("Fax") private val fax: String? = null,
    @SerializedName("Site") val site: String? = null,
    @SerializedName("BackgroundStyle") val backgroundStyle: Int? = null,
    @JsonAdapter(ColorAdapter::class) @SerializedName("ColorFrom") val startColor: Color? = null,
    @JsonAdapter(ColorAdapter::class) @SerializedName("ColorTo") val endColor: Color? = null,
    @SerializedName("ShowTitle") private val _showTitle: Boolean? = null,
    @SerializedName("LocationsIds") private val _locations: List<Long>? = null,
    @SerializedName("ACL") private val acl: Acl? = null
) {
    /**
     * Permission group ids come from the nested ACL object; a missing ACL or a missing Permissions
     * list both give an empty list.
     */
    val groups: List<Long>
        get() = acl?.groups.orEmpty()

    val locations get() = _locations.orEmpty()

    /**
     * A missing ShowTitle field counts as false.
     */
    val isShowTitle get() = _showTitle ?: false
}
