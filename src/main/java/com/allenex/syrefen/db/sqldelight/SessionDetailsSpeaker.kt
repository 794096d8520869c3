/*
 * Holds one speaker row as returned by SessionQueries.getSpeakers: attendee id, optional name,
 * company, position and thumbnail, and an authorization flag. SessionDetailsSpeakerImpl gives it
 * value semantics, comparing and hashing all seven properties in the same way as the attendee
 * record.
 */
package com.allenex.syrefen.db.sqldelight

interface SessionDetailsSpeaker {
  val attendeeId: Long

  val firstName: String?

  val lastName: String?

  val company: String?

  val position: String?

  val thumbnail: String?

  val isAuthorized: Boolean

  /**
   * Not a data class, so the three members below are the only source of equality and printing, and
   * each must list every property.
   */
  class SessionDetailsSpeakerImpl(
    override val attendeeId: Long,
    override val firstName: String?,
    override val lastName: String?,
    override val company: String?,
    override val position: String?,
    override val thumbnail: String?,
    override val isAuthorized: Boolean
  ) : SessionDetailsSpeaker {
    override fun toString(): String = """
    |SessionDetailsSpeaker.Impl [
    |  attendeeId: $attendeeId
    |  firstName: $firstName
    |  lastName: $lastName
    |  company: $company
    |  position: $position
    |  thumbnail: $thumbnail
    |  isAuthorized: $isAuthorized
    |]
    """.trimMargin()

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      // Only SessionDetailsSpeakerImpl instances can be equal; nullable fields compare equal when
      // both sides are null.
      if (other !is SessionDetailsSpeakerImpl) return false

      return attendeeId == other.attendeeId &&
          firstName == other.firstName &&
          lastName == other.lastName &&
          company == other.company &&
          position == other.position &&
          thumbnail == other.thumbnail &&
          isAuthorized == other.isAuthorized
    }

    /**
     * Folds the seven fields with multiplier 31, where null strings add 0 and isAuthorized adds 1
     * or 0. Example: a speaker with every optional field null and isAuthorized false hashes to
     * attendeeId.hashCode() times 31^6, with Int wrapping.
     */
    override fun hashCode(): Int {
      var result = attendeeId.hashCode()
      result = 31 * result + (firstName?.hashCode() ?: 0)
      result = 31 * result + (lastName?.hashCode() ?: 0)
      result = 31 * result + (company?.hashCode() ?: 0)
      result = 31 * result + (position?.hashCode() ?: 0)
      result = 31 * result + (thumbnail?.hashCode() ?: 0)
      result = 31 * result + (if (isAuthorized) 1 else 0)
      return result
    }
  }
}
