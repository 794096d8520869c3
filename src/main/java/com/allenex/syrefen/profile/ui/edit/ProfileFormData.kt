/*
 * Holds the editable profile values in a map keyed by field id, seeded from the entity with null
 * strings turned into empty ones, and keeps a copy of that starting map to report edits.
 */
package com.allenex.syrefen.profile.ui.edit

import com.allenex.syrefen.profile.data.ProfileEntity

class ProfileFormData(profile: ProfileEntity,
                      phone: ProfileField.Phone.PhoneNumber,
                      description: CharSequence) {

    private val values = hashMapOf<String, Any?>(
        "firstName" to profile.firstName.orEmpty(),
        "lastName" to profile.lastName.orEmpty(),
        "imageUrl" to profile.imageUrl.orEmpty(),
        "phone" to phone,
        "showPhone" to profile.showPhone,
        "email" to profile.email.orEmpty(),
        "showEmail" to profile.showEmail,
        "city" to profile.city.orEmpty(),
        "company" to profile.company.orEmpty(),
        "position" to profile.position.orEmpty(),
        "interests" to profile.interests.orEmpty(),
        "skills" to profile.skills.orEmpty(),
        "description" to description,
        "vk" to profile.vk.orEmpty(),
        "facebook" to profile.facebook.orEmpty(),
        "linkedIn" to profile.linkedIn.orEmpty(),
        "twitter" to profile.twitter.orEmpty(),
        "instagram" to profile.instagram.orEmpty()
    )

    /**
     * Shallow copy taken at construction; setValue touches only values, so setting a field back to
     * its starting value removes it from the changes.
     */
    private val initialValues = HashMap(values)

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(fieldId: String): T? = values[fieldId] as? T

    /**
     * Empty text or an empty phone number counts as no value; any other non-null value counts, so
     * a false showPhone still does.
     */
    fun hasValue(fieldId: String): Boolean = getValue<Any>(fieldId)?.let {
        when (it) {
            is CharSequence -> it.isNotEmpty()
            is ProfileField.Phone.PhoneNumber -> it.number.isNotEmpty()
            else -> true
        }
    } ?: false

    fun setValue(fieldId: String, value: Any) {
        values[fieldId] = value
    }

    /**
     * A key added by setValue that was not in the starting map compares against null, so it always
     * appears here.
     */
    fun getChanges(): Map<String, Any?> =
        values.filter { it.value != initialValues[it.key] }

    fun hasChanges() = values != initialValues
}
