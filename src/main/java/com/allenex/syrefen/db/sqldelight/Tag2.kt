/*
 * Row model for a localized tag. Each tag has a String id besides its Long serverId, belongs to
 * one event and content locale, and carries a Color and a TagVisibility. TagAdapter supplies the
 * converters that store the color in a Long column and the visibility in a String column.
 */
package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color

interface Tag2 {
  val id: String
  val serverId: Long
  val eventId: Long
  val contentLocale: String
  val name: String
  val color: Color
  val visibility: TagVisibility
  data class TagImpl(
    override val id: String,
    override val serverId: Long,
    override val eventId: Long,
    override val contentLocale: String,
    override val name: String,
    override val color: Color,
    override val visibility: TagVisibility
  ) : Tag2 {
    override fun toString(): String = """
    |Tag.Impl [
    |  id: $id
    |  serverId: $serverId
    |  eventId: $eventId
    |  contentLocale: $contentLocale
    |  name: $name
    |  color: $color
    |  visibility: $visibility
    |]
    """.trimMargin()
  }

  class TagAdapter(
    val colorAdapter: com.squareup.sqldelight.ColumnAdapter<Color, Long>,
    val visibilityAdapter: com.squareup.sqldelight.ColumnAdapter<TagVisibility, String>
  )
}
