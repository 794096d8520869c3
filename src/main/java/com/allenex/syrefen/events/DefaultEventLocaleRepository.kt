/*
 * Works out the locale to use for an event's content. It reads the app locale once, then asks the
 * content repository to resolve text for that tag, passing a lookup of the last locale stored in
 * preferences. The resolved locale is saved as a current-locale item and then written back to
 * preferences.
 */
package com.allenex.syrefen.events

import com.allenex.syrefen.events.data.newCurrentLocale
import com.allenex.syrefen.services.locale.LocaleStore
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class DefaultEventLocaleRepository
(
    private val locales: LocaleStore,
    private val preferences: EventPreferenceStore,
    private val contentInfo: ContentRepository
) : EventNameProvider {

    override fun getAppLocale(eventId: Long): Single<String> {
        return locales
            .localeChanges()
            .firstOrError()
            .flatMap { appLocale ->
                contentInfo.resolveText(eventId, appLocale.tag) { key -> readLastLocale(key) }
            }
            .flatMap { contentLocale ->
                contentInfo.saveItem(newCurrentLocale(eventId, contentLocale)).toSingleDefault(contentLocale)
            }
            .subscribeOn(Schedulers.io())
            .doOnSuccess { storeLastLocale(eventId, it) }
    }

    private fun readLastLocale(eventId: Long) =
        preferences.getString2(eventId, PREFERENCE_LAST_LOCALE, null)

    private fun storeLastLocale(eventId: Long, locale: String) {
        preferences.putString(eventId, PREFERENCE_LAST_LOCALE, locale)
    }

    companion object {

        private const val PREFERENCE_LAST_LOCALE = "last_locale"
    }
}
