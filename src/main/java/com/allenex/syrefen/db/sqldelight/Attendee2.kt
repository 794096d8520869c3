/*
 * Models one attendee record as a read-only interface with a single value class, AttendeeImpl,
 * which holds all 26 properties and defines equality and hashing over every one of them. The
 * profile fields are nullable strings, while identity, timestamps, event, locale, role and the two
 * flags are non-null. AttendeeAdapters carries the ColumnAdapter that converts role between
 * AttendeeRole and the String kept in storage.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.ColumnAdapter

interface Attendee2 {
  /**
   * Non-null string identity; its hash seeds AttendeeImpl.hashCode before any other field is
   * folded in.
   */
  val uuid: String

  val attendeeId: Long

  /**
   * Every field from firstName through description is nullable; equals treats two nulls as equal
   * and hashCode counts a null as 0.
   */
  val firstName: String?

  val lastName: String?

  val phone: String?

  val email: String?

  val city: String?

  val image: String?

  val originalImage: String?

  val thumbnail: String?

  val company: String?

  val position: String?

  val facebook: String?

  val twitter: String?

  val vk: String?

  val linkedIn: String?

  val instagram: String?

  val skills: String?

  val interests: String?

  val description: String?

  val updatedAt: Long

  /**
   * eventId and locale are non-null, so every attendee value is bound to one event and one locale.
   */
  val eventId: Long

  val locale: String

  /**
   * Held as AttendeeRole in memory; AttendeeAdapters.roleAdapter converts it to and from a String
   * column value.
   */
  val role: AttendeeRole

  val isAuthorized: Boolean

  val isRefused: Boolean

  /**
   * A plain class rather than a data class, so equality, hashing and toString are written out by
   * hand below, and all three must be updated together when a property is added.
   */
  class AttendeeImpl(
    override val uuid: String,
    override val attendeeId: Long,
    override val firstName: String?,
    override val lastName: String?,
    override val phone: String?,
    override val email: String?,
    override val city: String?,
    override val image: String?,
    override val originalImage: String?,
    override val thumbnail: String?,
    override val company: String?,
    override val position: String?,
    override val facebook: String?,
    override val twitter: String?,
    override val vk: String?,
    override val linkedIn: String?,
    override val instagram: String?,
    override val skills: String?,
    override val interests: String?,
    override val description: String?,
    override val updatedAt: Long,
    override val eventId: Long,
    override val locale: String,
    override val role: AttendeeRole,
    override val isAuthorized: Boolean,
    override val isRefused: Boolean
  ) : Attendee2 {
    /**
     * trimMargin strips everything up to and including each leading bar, which leaves one labelled
     * line per property; every field is printed, phone and email included.
     */
    override fun toString(): String = """
    |Attendee.Impl [
    |  uuid: $uuid
    |  attendeeId: $attendeeId
    |  firstName: $firstName
    |  lastName: $lastName
    |  phone: $phone
    |  email: $email
    |  city: $city
    |  image: $image
    |  originalImage: $originalImage
    |  thumbnail: $thumbnail
    |  company: $company
    |  position: $position
    |  facebook: $facebook
    |  twitter: $twitter
    |  vk: $vk
    |  linkedIn: $linkedIn
    |  instagram: $instagram
    |  skills: $skills
    |  interests: $interests
    |  description: $description
    |  updatedAt: $updatedAt
    |  eventId: $eventId
    |  locale: $locale
    |  role: $role
    |  isAuthorized: $isAuthorized
    |  isRefused: $isRefused
    |]
    """.trimMargin()

    /**
     * The identity check returns early, and the type check accepts only AttendeeImpl, so another
     * Attendee2 implementation holding the same values is not equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is AttendeeImpl) return false

      return uuid == other.uuid &&
          attendeeId == other.attendeeId &&
          firstName == other.firstName &&
          lastName == other.lastName &&
          phone == other.phone &&
          email == other.email &&
          city == other.city &&
          image == other.image &&
          originalImage == other.originalImage &&
          thumbnail == other.thumbnail &&
          company == other.company &&
          position == other.position &&
          facebook == other.facebook &&
          twitter == other.twitter &&
          vk == other.vk &&
          linkedIn == other.linkedIn &&
          instagram == other.instagram &&
          skills == other.skills &&
          interests == other.interests &&
          description == other.description &&
          updatedAt == other.updatedAt &&
          eventId == other.eventId &&
          locale == other.locale &&
          role == other.role &&
          isAuthorized == other.isAuthorized &&
          isRefused == other.isRefused
    }

    /**
     * Folds the fields in the same order as equals using result = 31 * result + h, and Int
     * overflow wraps silently; values that are equal under equals therefore hash alike. Example:
     * flipping only isRefused from false to true adds exactly 1 to the result, since it is the
     * last term and booleans add 1 or 0.
     */
    override fun hashCode(): Int {
      var result = uuid.hashCode()
      result = 31 * result + attendeeId.hashCode()
      result = 31 * result + (firstName?.hashCode() ?: 0)
      result = 31 * result + (lastName?.hashCode() ?: 0)
      result = 31 * result + (phone?.hashCode() ?: 0)
      result = 31 * result + (email?.hashCode() ?: 0)
      result = 31 * result + (city?.hashCode() ?: 0)
      result = 31 * result + (image?.hashCode() ?: 0)
      result = 31 * result + (originalImage?.hashCode() ?: 0)
      result = 31 * result + (thumbnail?.hashCode() ?: 0)
      result = 31 * result + (company?.hashCode() ?: 0)
      result = 31 * result + (position?.hashCode() ?: 0)
      result = 31 * result + (facebook?.hashCode() ?: 0)
      result = 31 * result + (twitter?.hashCode() ?: 0)
      result = 31 * result + (vk?.hashCode() ?: 0)
      result = 31 * result + (linkedIn?.hashCode() ?: 0)
      result = 31 * result + (instagram?.hashCode() ?: 0)
      result = 31 * result + (skills?.hashCode() ?: 0)
      result = 31 * result + (interests?.hashCode() ?: 0)
      result = 31 * result + (description?.hashCode() ?: 0)
      result = 31 * result + updatedAt.hashCode()
      result = 31 * result + eventId.hashCode()
      result = 31 * result + locale.hashCode()
      result = 31 * result + role.hashCode()
      result = 31 * result + (if (isAuthorized) 1 else 0)
      result = 31 * result + (if (isRefused) 1 else 0)
      return result
    }
  }

  /**
   * Groups the adapters this record needs; role is the only property here with a custom column
   * type.
   */
  class AttendeeAdapters(
    public val roleAdapter: ColumnAdapter<AttendeeRole, String>
  )
}
