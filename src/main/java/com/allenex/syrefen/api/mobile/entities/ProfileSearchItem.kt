/*
 * Holds one search hit as Gson reads it. The two enums map the JSON's lowercase strings, and every
 * field has a default, so missing keys keep EMAIL, ATTENDEE or null.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One attendee found by api/mobile/auth/search; the contact is masked by the server.
 */
data class ProfileSearchItem(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val contact: String? = null,
    val contactType: ContactType = ContactType.EMAIL,
    val role: Role = Role.ATTENDEE,
    val imageUrl: String? = null
) : Serializable {
    /**
     * The serialized names tie these constants to the JSON, so renaming a constant does not change
     * what is read.
     */
    enum class ContactType {
        @SerializedName("email")
        EMAIL,
        @SerializedName("phone")
        PHONE
    }

    enum class Role {
        @SerializedName("attendee")
        ATTENDEE,
        @SerializedName("speaker")
        SPEAKER
    }
}
