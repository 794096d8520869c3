package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.SerializedName

/**
 * The signed-in attendee's profile as api/mobile/profile returns it.
 */
data class Profile(
    val id: Long = 0,
    val externalId: Long? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val imageUrl: String? = null,
    val phone: String? = null,
    val showPhone: Boolean = true,
    val email: String? = null,
    val showEmail: Boolean = true,
    val city: String? = null,
    val company: String? = null,
    val position: String? = null,
    val interests: String? = null,
    val skills: String? = null,
    val description: String? = null,
    val vk: String? = null,
    val facebook: String? = null,
    val twitter: String? = null,
    val instagram: String? = null,
    val linkedIn: String? = null,
    val personalInfo: String? = null,
    val personalInfoRichText: String? = null,
    @SerializedName("acl")
    private val _acl: List<Long>? = null,
    val chatPassword: String? = null
) {
    /**
     * The permission groups; a missing list reads as empty.
     */
    val acl: List<Long>
        get() = _acl.orEmpty()
}
