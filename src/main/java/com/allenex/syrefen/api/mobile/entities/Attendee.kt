/*
 * Gson model of an event attendee's profile, with ids, flags, timestamps, contact and social
 * fields. Every property is nullable with a null default, so partial JSON still produces an
 * instance. The helper methods reduce the nullable flags to plain booleans, and localeKey builds a
 * key from the id and locale.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

data class Attendee(val id: String? = null,
                             val attendeeId: Long? = null,
                             val eventId: Long? = null,
                             @Expose(serialize = false) val deleted: Boolean? = null,
                             val refused: Boolean? = null,
                             val authorized: Boolean? = null,
                             @JsonAdapter(DateAdapter::class) val updatedAt: Date? = null,
                             val firstName: String? = null,
                             val lastName: String? = null,
                             val city: String? = null,
                             val company: String? = null,
                             val position: String? = null,
                             val phone: String? = null,
                             val email: String? = null,
                             val skills: String? = null,
                             val interests: String? = null,
                             val locale: String? = null,
                             val role: String? = null,
                             val description: String? = null,
                             val thumbnail: String? = null,
                             val image: String? = null,
                             val originalImage: String? = null,
                             val facebook: String? = null,
                             val twitter: String? = null,
                             val vk: String? = null,
                             val linkedin: String? = null,
                             val instagram: String? = null) {

    // Joins attendeeId and locale with a hyphen. For example, 42 and "en" give "42-en", and a
    // missing id gives "null-en".
    val localeKey
        get() = "$attendeeId-$locale"

    // A null refused counts as not refused, and the same holds for the two checks below.
    fun isRefused() = refused == true

    fun isAuthorized() = authorized == true

    fun isDeleted() = deleted == true
}
