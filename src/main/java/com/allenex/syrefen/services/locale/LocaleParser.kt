/*
 * Turns "pt_BR" or "pt-BR" into a Locale from at most three pieces, treating either separator
 * alike and skipping empty ones.
 */
package com.allenex.syrefen.services.locale

import java.util.Locale

object LocaleParser {

  fun parse(input: String): Locale = toLocale(input)

  private fun toLocale(input: String): Locale {
    val parts = input.replace('_', '-')
      .split('-')
      .filter { it.isNotEmpty() }

    return when (parts.size) {
      1 -> Locale(parts[0])
      2 -> Locale(parts[0], parts[1])
      else -> Locale(parts[0], parts[1], parts[2])
    }
  }
}
