/*
 * Reads a UUID string's first eight bytes as one signed long, printed in base 36.
 */
package app.hash

import java.nio.ByteBuffer
import java.util.UUID

fun UUID.toShortId() = java.lang.Long.toString(
        ByteBuffer.wrap(toString().toByteArray()).long, Character.MAX_RADIX)
