/*
 * Models an event read from JSON by Gson. Serialized names map wire keys such as description and
 * descriptionPlaintext onto differently named fields. ColorAdapter converts the color, and
 * DateAdapter converts the start and end times. Thumbnail, theme, registration state and ready
 * state sit in private backing fields and are read through public properties that supply
 * fallbacks: an empty or null thumbnail yields background, and a null theme yields LIGHT.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.ColorAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import com.allenex.syrefen.api.common.entities.Theme
import java.util.Date

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, and any
 * key absent from the JSON leaves its field null.
 */
data class Event(
    /**
     * Event identifier
     */
    val uuid: String? = null,

    val id: Long? = null,

    val publicId: String? = null,
    /**
     * Small event icon
     */
    val icon: String? = null,
    /**
     * Big logo
     */
    val background: String? = null,
    /**
     * Event color
     */
    @field:JsonAdapter(ColorAdapter::class)
    val color: Color? = null,
    /**
     * End date
     */
    @field:JsonAdapter(DateAdapter::class)
    val endTime: Date? = null,
    /**
     * Start date
     */
    @field:JsonAdapter(DateAdapter::class)
    val startTime: Date? = null,
    val place: String? = null,
    val title: String? = null,
    /**
     * Alias to generate shortUrl
     */
    private val shortAlias: String? = null,
    /**
     * Description in HTML
     */
    @field:SerializedName("description") val htmlDescription: String? = null,
    /**
     * Description in text
     */
    @field:SerializedName("descriptionPlaintext") private var plainTextDescription: String? = null,
    private val url: String? = null,
    /**
     * Event status text
     */
    val status: String? = null,
    /**
     * External event link
     */
    val registrationLink: String? = null,

    val buttonTitles: ButtonTitles? = null,

    @field:SerializedName("thumbnail") private var _thumbnail: String? = null,

    @field:SerializedName("theme") private var _theme: Theme? = null,

    @field:SerializedName("registrationState") private var _registrationState: RegistrationState? = null,

    @field:SerializedName("readyState") private var _readyState: ReadyState? = null
) {
    /**
     * Event thumbnail
     */
    val thumbnail: String?
        get() = if (_thumbnail.isNullOrEmpty()) background else _thumbnail

    /**
     * Event theme
     */
    val theme: Theme
        get() = _theme ?: Theme.LIGHT

    /**
     * Gson leaves the backing field null for a missing or unrecognized value, which reads here as
     * UNAVAILABLE.
     */
    val registrationState: RegistrationState
        get() = _registrationState ?: RegistrationState.UNAVAILABLE

    /**
     * Likewise, a missing or unknown readyState reads as NOT_READY.
     */
    val readyState: ReadyState
        get() = _readyState ?: ReadyState.NOT_READY

    data class ButtonTitles(val open: String? = null, val register: String? = null)

    /**
     * Only unavailable and inProgress are mapped from the wire.
     */
    enum class RegistrationState {
        @SerializedName("unavailable")
        UNAVAILABLE,
        @SerializedName("inProgress")
        IN_PROGRESS;
    }

    /**
     * Only notReady and ready are mapped from the wire.
     */
    enum class ReadyState {
        @SerializedName("notReady")
        NOT_READY,
        @SerializedName("ready")
        READY;
    }
}
