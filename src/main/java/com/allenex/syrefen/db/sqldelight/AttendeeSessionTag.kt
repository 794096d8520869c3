/*
 * Holds a tag's name and Color, with a data class that compares both fields and prints each on its
 * own line.
 */
package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color

interface AttendeeSessionTag {
  val name: kotlin.String

  val color: Color

  data class AttendeeSessionTagImpl(
    override val name: kotlin.String,
    override val color: Color
  ) : AttendeeSessionTag {
    override fun toString(): kotlin.String = """
    |AttendeeSessionTag.Impl [
    |  name: $name
    |  color: $color
    |]
    """.trimMargin()
  }
}
