/*
 * Reads and writes per-event locale data in the SQLDelight database: the content locales available
 * for an event, a content version per locale, and the current locale chosen per event. Each
 * one-shot method wraps its query in a lazy Rx source, so the database is touched only on
 * subscription and errors arrive through the stream. resolveText chains several of these lookups
 * into a fallback order ending with the app locale itself, while the observe methods re-emit
 * whenever their query results change.
 */
package com.allenex.syrefen.events

import com.allenex.syrefen.db.sqldelight.SyrefenDatabase
import com.allenex.syrefen.db.sqldelight.executeAsFirstOrNull
import com.allenex.syrefen.events.data.ContentLocale
import com.allenex.syrefen.events.data.ContentVersion
import com.allenex.syrefen.events.data.CurrentLocale
import com.allenex.syrefen.events.data.contentLocaleMapper
import com.allenex.syrefen.events.data.contentLocaleToDbEntity
import com.allenex.syrefen.events.data.contentVersionMapper
import com.allenex.syrefen.events.data.contentVersionToDbEntity
import com.allenex.syrefen.events.data.currentLocaleMapper
import com.allenex.syrefen.events.data.currentLocaleToDbEntity
import com.allenex.syrefen.log.Logger2
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToOneNonNull
import com.squareup.sqldelight.runtime.rx.mapToList
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.Date

internal class ContentInfoRepository(private val database: SyrefenDatabase) : ContentRepository {

    /**
     * A missing version row falls back to ContentVersion.EMPTY; times are compared in whole
     * seconds, so stored 10999 ms against given 10000 ms gives 10 >= 10, which is true.
     */
    override fun hasUpdatedSince(eventId: Long, contentLocale: String, version: Date): Single<Boolean> {
        return Maybe.fromCallable<ContentVersion> {
            database.contentVersionQueries
                .queryByEvent(eventId, contentLocale, mapper = contentVersionMapper)
                .executeAsOneOrNull()
        }
            .toSingle(ContentVersion.Companion.EMPTY)
            .map { current ->
                current.version.time / 1000 >= version.time / 1000
            }
    }

    /**
     * Completes empty when no row matches; if several match, only the first is emitted.
     */
    override fun findInfo(eventId: Long, contentLocale: String): Maybe<ContentLocale> {
        return Maybe.fromCallable {
            database.contentLocaleQueries
                .mapContentLocaleByAppLocale(eventId, contentLocale, mapper = contentLocaleMapper)
                .executeAsFirstOrNull()
        }
    }

    /**
     * Emits an empty list, not an error, when the event has no content locales.
     */
    override fun listInfos(eventId: Long): Single<List<ContentLocale>> {
        return Single.fromCallable {
            database.contentLocaleQueries
                .mapContentLocales(eventId, mapper = contentLocaleMapper)
                .executeAsList()
        }
    }

    override fun saveInfo(locale: ContentLocale): Completable {
        return Completable.fromAction {
            database.contentLocaleQueries
                .insertContentLocale(contentLocaleToDbEntity(locale))
        }
    }

    override fun saveUpdate(version: ContentVersion): Completable {
        return Completable.fromAction {
            database.contentVersionQueries
                .insert(contentVersionToDbEntity(version))
        }
    }

    /**
     * Keeps only the content locale given for this event and app locale. The matching rows are
     * removed by the updateContentLocale query.
     */
    override fun setValue(eventId: Long, appLocale: String, keepContentLocale: String): Completable {
        return Completable.fromAction {
            database.contentLocaleQueries
                .updateContentLocale(eventId, appLocale, keepContentLocale)
        }
    }

    /**
     * Unlike findInfo, executeAsOneOrNull errors when more than one row matches, and the Maybe
     * then fails instead of falling back.
     */
    fun getContentLocale(eventId: Long, appLocale: String): Maybe<ContentLocale> {
        return Maybe.fromCallable {
            database.contentLocaleQueries.mapContentLocalesByLocale(eventId, appLocale, mapper = contentLocaleMapper).executeAsOneOrNull()
        }
    }

    /**
     * Picks a content locale in this order: the one mapped to appLocale, then the one matching the
     * event's stored current locale, then lastLocale(eventId), then the first listed content
     * locale, and finally appLocale itself. For example, with no mapping for "fr-CA" but a current
     * locale "fr" whose content locale is "fr", the result is "fr".
     */
    override fun resolveText(
        eventId: Long,
        appLocale: String,
        lastLocale: (Long) -> String?
    ): Single<String> {
        // The map to a code string below applies to both the direct lookup and the current-locale
        // branch, so each later fallback works on plain strings.
        return getContentLocale(eventId, appLocale)
            .doOnSubscribe {
                Logger2.verbose("Content-$eventId", "Searching for ContentLocale for AppLocale $appLocale and $eventId")
            }
            .switchIfEmpty(
                findItem(eventId)
                    .doOnSubscribe {
                        Logger2.debug("Content-$eventId", "ContentLocale for AppLocale $appLocale and $eventId not found.")
                    }
                    .doOnSuccess {
                        Logger2.debug("Content-$eventId", "Searching for ContentLocale for CurrentLocale " + it.locale)
                    }
                    .flatMap { findInfo(eventId, it.locale) }
            )
            .map(LocaleCodeMapper)
            .doOnSuccess {
                Logger2.debug("Content-$eventId", "ContentLocale for CurrentLocale is found: $it")
            }
            .switchIfEmpty(
                Maybe.fromCallable { lastLocale(eventId) }
                    .doOnSubscribe {
                        // A null from lastLocale makes fromCallable complete empty, which moves on
                        // to the next fallback.
                        Logger2.debug("Content-$eventId", "ContentLocale for CurrentLocale not found. Getting last used locale used for this event.")
                    }
            )
            .switchIfEmpty(
                listInfos(eventId)
                    .doOnSubscribe {
                        // The filter turns an empty list into an empty Maybe, so FirstLocaleMapper
                        // never sees an empty list and toSingle supplies appLocale instead.
                        Logger2.debug("Content-$eventId", "ContentLocale for CurrentLocale not found. Getting any available ContentLocale.")
                    }
                    .filter(NonEmptyListPredicate)
                    .map(FirstLocaleMapper)
                    .doOnSuccess {
                        Logger2.debug("Content-$eventId", "Content Locale is found: $it")
                    }
            )
            .toSingle(appLocale)
    }

    /**
     * Deletes through contentVersionQueries rather than the content locale table, so
     * hasUpdatedSince then sees EMPTY for this event and locale.
     */
    override fun deleteInfo(eventId: Long, contentLocale: String): Completable {
        return Completable.fromAction {
            database.contentVersionQueries.deleteByEvent(eventId, contentLocale)
        }
    }

    /**
     * Errors rather than choosing when several current-locale rows exist for the event.
     */
    override fun findItem(eventId: Long): Maybe<CurrentLocale> {
        return Maybe.fromCallable {
            database.currentLocaleQueries
                .queryByEvent(eventId, mapper = currentLocaleMapper)
                .executeAsOneOrNull()
        }
    }

    /**
     * mapToOneNonNull skips re-runs that find no row, and distinctUntilChanged drops re-runs that
     * leave the locale string the same.
     */
    override fun observeName(id: Long): Observable<String> {
        return database.currentLocaleQueries
            .queryByEvent(id, mapper = currentLocaleMapper)
            .asObservable()
            .mapToOneNonNull()
            .map(LocaleMapper)
            .distinctUntilChanged()
    }

    /**
     * Re-emits the full list, which may be empty, on every change to the current-locale table.
     */
    override fun observeItems(): Observable<List<CurrentLocale>> {
        return database.currentLocaleQueries
            .queryAll(mapper = currentLocaleMapper)
            .asObservable()
            .mapToList()
    }

    override fun saveItem(locale: CurrentLocale): Completable {
        return Completable.fromAction {
            database.currentLocaleQueries.insert(currentLocaleToDbEntity(locale))
        }
    }

    private object LocaleCodeMapper : Function<ContentLocale, String> {
        override fun apply(location: ContentLocale): String {
            return location.contentLocale
        }
    }

    /**
     * first() throws on an empty list, so this mapper is used only after NonEmptyListPredicate.
     */
    private object FirstLocaleMapper : Function<List<ContentLocale>, String> {
        override fun apply(locales: List<ContentLocale>): String {
            return locales.first().contentLocale
        }
    }

    private object NonEmptyListPredicate : Predicate<List<ContentLocale>> {
        override fun test(t: List<ContentLocale>): Boolean {
            return t.isNotEmpty()
        }
    }

    private object LocaleMapper : Function<CurrentLocale, String> {
        override fun apply(location: CurrentLocale): String {
            return location.locale
        }
    }
}
