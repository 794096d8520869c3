/*
 * Decides which app locale to use, persists a user choice in PreferenceStore, and applies the
 * result by setting the JVM default Locale and pushing it to a BehaviorRelay. Construction already
 * publishes a resolved locale, so localeChanges subscribers receive a current value at once.
 */
package com.allenex.syrefen.services.locale

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.app.PreferenceStore
import io.reactivex.Observable
import java.util.Locale

class LocaleManager(
  private val supportedLocales: Array<String>,
  private val defaultLocale: String,
  private val preferences: PreferenceStore) : LocaleStore {

  companion object {

    private const val KEY_SELECTED_LOCALE = "selected_locale"
  }

  private val localeRelay: BehaviorRelay<AppLocale> = BehaviorRelay.create<AppLocale>()

  /**
   * The process default as it was before any locale was published.
   */
  private val initialSystemLocale: Locale = Locale.getDefault()

  /**
   * Must stay below initialSystemLocale: property initializers run in order, and publishLocale
   * overwrites Locale.getDefault().
   */
  init {
    restoreLocale()
  }

  override fun getSelectedLocale(): AppLocale? = preferences.getString(KEY_SELECTED_LOCALE)?.let { AppLocale(it) }

  fun publishLocale(value: AppLocale) {
    Logger2.info("Locale", "Updating to %s", value)

    Locale.setDefault(value.locale)

    localeRelay.accept(value)
  }

  override fun restoreLocale(): AppLocale {
    val locale = resolveLocale()
    publishLocale(locale)

    return locale
  }

  fun createDefaultLocale(): AppLocale = AppLocale(defaultLocale)

  override fun resolveLocale(): AppLocale {
    val selectedLocale = getSelectedLocale()
    if (selectedLocale != null) {
      return selectedLocale
    }

    val systemLocale = AppLocale(initialSystemLocale)

    val exactMatch = supportedLocales.any { it.equals(systemLocale.tag, ignoreCase = true) }
    if (exactMatch) {
      return systemLocale
    }

    // Language fallback: a system locale of de-AT with "de-DE" supported returns de-DE.
    val partialMatch = supportedLocales.find { it.startsWith(systemLocale.language, ignoreCase = true) }
    if (partialMatch != null) {
      return AppLocale(partialMatch)
    }

    return createDefaultLocale()
  }

  /**
   * Only writes the preference; nothing is published until restoreLocale runs. toString gives e.g.
   * "en_US", which LocaleParser reads back as en-US.
   */
  override fun setSelectedLocale(locale: AppLocale?) {
    if (locale != null) {
      preferences.putString(KEY_SELECTED_LOCALE, locale.toString())
    } else {
      preferences.remove(KEY_SELECTED_LOCALE)
    }
  }

  override fun localeChanges(): Observable<AppLocale> = localeRelay
}
