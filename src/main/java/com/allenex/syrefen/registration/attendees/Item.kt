/*
 * Immutable row for one found person, built from a ProfileSearchItem with a non-null id and shown
 * in the attendee list.
 */
package com.allenex.syrefen.registration.attendees

import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.minyushov.adapter.AdapterItem

data class Item(
    val id: String,
    val firstName: String?,
    val lastName: String?,
    val contactInfo: String?,
    val contactType: ProfileSearchItem.ContactType,
    val role: ProfileSearchItem.Role,
    val imageUrl: String?
) : AdapterItem
