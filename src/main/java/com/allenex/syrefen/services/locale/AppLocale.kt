/*
 * Wraps a java.util.Locale with a hyphenated tag and its language, comparing and hashing by that
 * Locale alone.
 */
package com.allenex.syrefen.services.locale

import java.util.Locale

class AppLocale(val locale: Locale) {

  constructor(locale: String) : this(LocaleParser.parse(locale))

  /**
   * The variant is left out: Locale("en", "US") gives "en-US", while Locale("fr") gives "fr".
   */
  val tag: String = if (locale.country.isEmpty()) locale.language else locale.language + "-" + locale.country

  val language: String = locale.language

  fun toLocale(): Locale = locale

  override fun toString(): String {
    return locale.toString()
  }

  override fun equals(other: Any?): Boolean {
    return this === other || other is AppLocale && locale == other.locale
  }

  override fun hashCode(): Int {
    return locale.hashCode()
  }
}
