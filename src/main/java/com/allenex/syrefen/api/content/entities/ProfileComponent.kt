/*
 * Describes profile settings for an event component as read by Gson: whether a profile is required
 * or closed, whether attendee info is shown, a default country code, and the allowed registration
 * and confirmation types. The raw fields stay nullable and private, and the public properties turn
 * absent values into false or an empty set. Registration types are decoded through
 * RegistrationTypeAdapter, while confirmation types get no custom adapter.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.EnumSet

class ProfileComponent(private val settings: Settings? = null) : EventComponent() {

    enum class RegistrationType {
        @SerializedName("name") NAME,
        @SerializedName("vk") VK,
        @SerializedName("facebook") FACEBOOK,
        @SerializedName("linkedIn") LINKED_IN,
    }

    enum class ConfirmationType {
        @SerializedName("email") EMAIL,
        @SerializedName("sms") SMS,
    }

    fun getSettings(): Settings? = settings

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ProfileComponent

        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    data class Settings(
        val defaultCountryCode: String? = null,
        private val required: Boolean? = null,
        private val closed: Boolean? = null,
        @SerializedName("showAttendeeInfo") private val _showAttendeeInfo: Boolean? = null,
        @SerializedName("registrationTypes") @JsonAdapter(RegistrationTypeAdapter::class) private val _registrationTypes: EnumSet<RegistrationType>? = null,
        @SerializedName("confirmationTypes") private val _confirmationTypes: EnumSet<ConfirmationType>? = null
    ) {

        val isRequired get() = required ?: false

        val isClosed get() = closed ?: false

        val isShowAttendeeInfo get() = _showAttendeeInfo ?: false

        val confirmationTypes get() = _confirmationTypes ?: EnumSet.noneOf(ConfirmationType::class.java)

        /**
         * When no value was parsed, each access returns a new empty set, so adding to it changes
         * nothing that is stored.
         */
        val registrationTypes get() = _registrationTypes ?: EnumSet.noneOf(RegistrationType::class.java)

        companion object {
            const val COUNTRY_CODE_DEFAULT = "RU"
        }
    }
}
