package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.ColumnAdapter
import java.util.EnumSet

/**
 * Stores a set of enum constants as one Long bitmask, so an enum with more than 64 constants
 * cannot be encoded; an empty set encodes as 0.
 */
abstract class EnumSetLongAdapter<E : Enum<E>> : ColumnAdapter<EnumSet<E>, Long> {
  // Each constant in the set sets the bit at its ordinal.
  override fun encode(value: EnumSet<E>): Long = value.fold(0L) { acc, sessionStyle ->
    acc or (1L shl sessionStyle.ordinal)
  }
}
