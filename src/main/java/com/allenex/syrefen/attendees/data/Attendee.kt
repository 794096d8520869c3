/*
 * Immutable attendee profile as the repository hands it out, filled field by field from a database
 * row by asRepositoryEntity in DefaultAttendeesRepository.
 */
package com.allenex.syrefen.attendees.data

/**
 * Nullable strings are optional profile fields, while uuid, the ids, updatedAt, locale, role and
 * both flags are always present.
 */
data class Attendee(
    val uuid: String,
    val attendeeId: Long,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val email: String?,
    val city: String?,
    val image: String?,
    val originalImage: String?,
    val thumbnail: String?,
    val company: String?,
    val position: String?,
    val facebook: String?,
    val twitter: String?,
    val vk: String?,
    val linkedIn: String?,
    val instagram: String?,
    val skills: String?,
    val interests: String?,
    val description: String?,
    val updatedAt: Long,
    val eventId: Long,
    val locale: String,
    val role: AttendeeRole,
    val authorized: Boolean,
    val refused: Boolean
)
