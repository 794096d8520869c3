/*
 * Holds one tag row as returned by SessionQueries.getTags, made up of a server id, a non-null name
 * and a color; SessionDetailsTagImpl compares and hashes all three.
 */
package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color

interface SessionDetailsTag {
  val serverId: Long

  val name: String

  val color: Color

  class SessionDetailsTagImpl(
    override val serverId: Long,
    override val name: String,
    override val color: Color
  ) : SessionDetailsTag {
    override fun toString(): String = """
    |SessionDetailsTag.Impl [
    |  serverId: $serverId
    |  name: $name
    |  color: $color
    |]
    """.trimMargin()

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is SessionDetailsTagImpl) return false

      return serverId == other.serverId &&
          name == other.name &&
          color == other.color
    }

    /**
     * Example: with serverId 1 and with name and color hashing to n and c, the result is (31 * 1 +
     * n) * 31 + c.
     */
    override fun hashCode(): Int {
      var result = serverId.hashCode()
      result = 31 * result + name.hashCode()
      result = 31 * result + color.hashCode()
      return result
    }
  }
}
