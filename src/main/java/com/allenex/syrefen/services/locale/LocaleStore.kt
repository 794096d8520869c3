/*
 * Contract for reading, saving, resolving, applying and observing the app locale, as LocaleManager
 * implements it.
 */
package com.allenex.syrefen.services.locale

import io.reactivex.Observable

interface LocaleStore {

  fun getSelectedLocale(): AppLocale?

  fun setSelectedLocale(locale: AppLocale?)

  fun localeChanges(): Observable<AppLocale>

  fun restoreLocale(): AppLocale

  fun resolveLocale() : AppLocale
}
