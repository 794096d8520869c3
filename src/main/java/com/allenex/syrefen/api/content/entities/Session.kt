/*
 * Gson model of one session that maps capitalized JSON keys onto Kotlin properties, with
 * DateAdapter converting the time fields and ColorAdapter the color. Id lists, attachments and the
 * ACL stay private and nullable. Public getters turn a missing value into an empty list, so
 * callers can iterate without null checks. Nested types describe attachments and per-feature
 * advanced settings.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.ColorAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

data class Session(@SerializedName("Id") val id: Long? = null,
                   @SerializedName("Title") val title: String? = null,
                   @SerializedName("Description") val description: String? = null,
                   @SerializedName("StartTime") @JsonAdapter(DateAdapter::class) val startDate: Date? = null,
                   @SerializedName("StartTimeUtc") @JsonAdapter(DateAdapter::class) val startDateUtc: Date? = null,
                   @SerializedName("EndTime") @JsonAdapter(DateAdapter::class) val endDate: Date? = null,
                   @SerializedName("EndTimeUtc") @JsonAdapter(DateAdapter::class) val endDateUtc: Date? = null,
                   @SerializedName("Color") @JsonAdapter(ColorAdapter::class) val color: Color? = null,
                   @SerializedName("Style") val style: Int? = null,
                   @SerializedName("IconName") val icon: String? = null,
                   @SerializedName("ImagePath") val image: String? = null,
                   @SerializedName("ThumbnailPath") val thumbnail: String? = null,
                   @SerializedName("AdvancedSettings") val settings: List<Session.Setting>? = null,
                   @SerializedName("TagIds") private val _tagIds: List<Long>? = null,
                   @SerializedName("SpeakersIds") private val _speakers: List<Long>? = null,
                   @SerializedName("LocationsIds") private val _locations: List<Long>? = null,
                   @SerializedName("Attachments") private val _attachments: List<Session.Attachment>? = null,
                   @SerializedName("ACL") private val _groups: Acl? = null) {

    val tagIds
        get() = _tagIds ?: emptyList()

    val speakerIds
        get() = _speakers ?: emptyList()

    val locationIds
        get() = _locations ?: emptyList()

    val attachments
        get() = _attachments ?: emptyList()

    // Group ids come from the nested Acl object, and a missing ACL gives an empty list.
    val groupIds
        get() = _groups?.groups ?: emptyList()

    data class Attachment(@SerializedName("Id") val id: Long? = null,
                          @SerializedName("Size") val size: Long? = null,
                          @SerializedName("Title") val title: String? = null,
                          @SerializedName("Type") val type: String? = null,
                          @SerializedName("Url") val url: String? = null)

    // Feature names the setting, and an absent Enabled value reads as disabled.
    data class Setting(@SerializedName("Feature") val name: String? = null,
                       @SerializedName("Enabled") private val enabled: Boolean? = null) {

        val isEnabled
            get() = enabled ?: false
    }
}
