/*
 * Turns a server attendee list into the two sets a sync applies: uuids to delete and rows to
 * insert. Each attendee lands in at most one set, since deleted ones only ever reach the delete
 * list.
 */
package com.allenex.syrefen.mapping.db

import com.allenex.syrefen.api.mobile.entities.Attendee
import com.allenex.syrefen.db.sqldelight.Attendee2
import com.allenex.syrefen.db.sqldelight.AttendeeRole

/** The uuids of the attendees the server reports as deleted. */
fun List<Attendee>.toDeleteRows(): List<String> = filter { it.isDeleted() }.mapNotNull { it.id }

/** Rows of the attendees that are not deleted; an attendee without uuid, id, event, locale or update time is skipped. */
fun List<Attendee>.toInsertRows(): List<Attendee2> = filterNot { it.isDeleted() }.mapNotNull {
    // The role matches an AttendeeRole constant name ignoring case, so "attendee" gives ATTENDEE,
    // and a null or unknown role also falls back to ATTENDEE; updatedAt is stored as its epoch
    // milliseconds through Date.time.
    Attendee2.AttendeeImpl(
        it.id ?: return@mapNotNull null, it.attendeeId ?: return@mapNotNull null,
        it.firstName, it.lastName, it.phone, it.email, it.city, it.image, it.originalImage, it.thumbnail,
        it.company, it.position, it.facebook, it.twitter, it.vk, it.linkedin, it.instagram,
        it.skills, it.interests, it.description,
        it.updatedAt?.time ?: return@mapNotNull null, it.eventId ?: return@mapNotNull null, it.locale ?: return@mapNotNull null,
        AttendeeRole.values().firstOrNull { role -> role.name.equals(it.role, true) } ?: AttendeeRole.ATTENDEE,
        it.isAuthorized(), it.isRefused()
    )
}
