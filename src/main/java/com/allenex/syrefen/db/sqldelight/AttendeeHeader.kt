/*
 * Describes the read-only shape of an attendee row with nullable names and image strings, an
 * authorization flag and a role, plus a data class that carries those fields with value equality.
 */
package com.allenex.syrefen.db.sqldelight

interface AttendeeHeader {
  val firstName: kotlin.String?

  val lastName: kotlin.String?

  val image: kotlin.String?

  val originalImage: kotlin.String?

  val isAuthorized: kotlin.Boolean

  val role: AttendeeRole

  data class AttendeeHeaderImpl(
    override val firstName: kotlin.String?,
    override val lastName: kotlin.String?,
    override val image: kotlin.String?,
    override val originalImage: kotlin.String?,
    override val isAuthorized: kotlin.Boolean,
    override val role: AttendeeRole
  ) : AttendeeHeader {
    /**
     * trimMargin drops everything up to and including each leading bar, so this prints one field
     * per line between brackets.
     */
    override fun toString(): kotlin.String = """
    |AttendeeHeader.Impl [
    |  firstName: $firstName
    |  lastName: $lastName
    |  image: $image
    |  originalImage: $originalImage
    |  isAuthorized: $isAuthorized
    |  role: $role
    |]
    """.trimMargin()
  }
}
