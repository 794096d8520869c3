/*
 * Runs event searches for a search screen and publishes each outcome as a SearchState through a
 * relay that starts as Cleared. A query calls the remote search API, stores any new PIN tokens it
 * returns, loads the stored events matching the returned uuids, merges them into the repository
 * and combines them with a local text search. If any step of that chain fails, only local matches
 * are emitted, as Items. A digits-only query of the configured PIN length is treated as a login
 * code, and its credentials are saved once per distinct query.
 */
package com.allenex.syrefen.multievent.ui.search

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.EventApi
import com.allenex.syrefen.api.mobile.entities.EventSearchItem
import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.log.Logger
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.services.locale.AppLocaleManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class EventsSearchModel : SearchPresenter, KoinComponent {

    private val locales : AppLocaleManager by inject()
    private val api : EventApi by inject()
    private val repository : EventsRepository by inject()
    private val auth : AuthService by inject()
    private val tokens : AuthTokensRepository by inject()
    private val analytics : Analytics by inject()
    /**
     * Both properties are read once at construction; requireNotNull throws if either is missing,
     * so the model cannot be created without them.
     */
    private val pinLength: Int = requireNotNull(getKoin().getProperty<Number>("app.auth.pinLength")).toInt()
    private val publicId: String = requireNotNull(getKoin().getProperty<String>("app.publicId"))

    /**
     * The relay replays the latest state to each new subscriber.
     */
    private val stateRelay = BehaviorRelay.createDefault<SearchState>(SearchState.Cleared)
    override fun states(): Observable<SearchState> = stateRelay
    private val disposables = CompositeDisposable()

    /**
     * Holds the last code-style query; it is used to skip saving credentials again for the same
     * code.
     */
    private var searchQuery: String? = null

    override fun query(request: SearchQuery) {
        if (request.query.isEmpty()) {
            stateRelay.accept(SearchState.Results(emptyList(), request))
            return
        }

        // With a pinLength of 6, "123456" counts as a code search, while "12345" and "12345a" do
        // not.
        val codeSearch = request.query.length == pinLength && request.query.matches(Regex("\\d+"))

        // An unregistered code search emits a Delay state built from the user id and never reaches
        // the network search.
        if (codeSearch && !auth.isRegistered(loginTag)) {
            val timer = auth.getUserId(loginTag)
                .let(SearchState::Delay)
            stateRelay.accept(timer)
            return
        }

        val search = api.searchEvents(publicId, locales.resolveLocale().language, request.query)
            .doOnSubscribe {
                stateRelay.accept(SearchState.Idle)
            }
            .flatMap { items -> saveSearchCredentials(items).toSingleDefault(items) }
            .flatMap { items ->
                val uuids = items
                    .mapNotNull { it.uuid }

                // Only items with a non-null uuid are looked up; applySearchItems then copies
                // their id and publicId onto the matching events.
                repository.getEventsByUuids(uuids.toSet()).map { events -> applySearchItems(events, items) }
            }
            .doOnError { Logger.debug("SearchModel", "Online search failed, fallback to local: %s", it.message) }
            .flatMap(repository::mergeEvents)
            .flatMap { events ->
                repository.searchEvents(request.query)
                    .map { local -> mergeEvents(local, events) }
            }
            .map<SearchState> { results -> SearchState.Results(results, request) }
            .onErrorResumeNext { _: Throwable ->
                repository.searchEvents(request.query)
                    .map { local -> mergeEvents(local, emptyList()) }
                    .map(SearchState::Items)
            }
            .subscribe { state ->
                stateRelay.accept(state)

                if (codeSearch) {
                    // The login counts as successful only for a Results state with at least one
                    // event; a fallback Items state counts as false.
                    val saveLogin = (state as? SearchState.Results)?.events?.isNotEmpty() ?: false

                    if (request.query != searchQuery) {
                        auth.saveCredentials(saveLogin, loginTag, request.query)
                    }

                    searchQuery = request.query
                }
            }

        // A new query does not cancel earlier searches, so their states can still arrive after it.
        disposables.add(search)
    }

    // Stores the PIN tokens returned by the search when they differ from the saved ones.
    private fun saveSearchCredentials(list: List<EventSearchItem>) = Observable.fromIterable(list)
        .filter { it.status == EventSearchItem.Status.PIN && it.token != null }
        .map { (it.id ?: -1L) to it.token.orEmpty() }
        .flatMapMaybe { (eventId, token) ->
            tokens.getCredentials(eventId)
                .map { it.token != token }
                .defaultIfEmpty(true)
                .map { shouldSave -> SearchCredentials(eventId, if (shouldSave) token else "") }
        }
        .filter { it.token.isNotEmpty() }
        .concatMapCompletable { (eventId, token) -> auth.setNotifications(eventId, true)
                .andThen(tokens.saveSearchCredentials(eventId, AuthTokensRepository.Token(token)))
                .doOnComplete {
                    // Analytics is logged once for each saved token, after both the notification
                    // change and the token save complete; concatMapCompletable saves the tokens
                    // one after another.
                    analytics.logAuth(AuthSource.EVENT_SEARCH, AuthMethod.ID)
                }
        }

    /**
     * clear disposes the running searches but leaves the container usable for later queries.
     */
    override fun detach() = disposables.clear()

    /**
     * associateBy keeps the last search item for a duplicated uuid; an event with no matching item
     * is returned unchanged.
     */
    private fun applySearchItems(list: List<Event>, result: List<EventSearchItem>): List<Event> {
        val ids = result.associateBy { it.uuid }

        return list.map { event ->
            ids[event.uuid]?.let { searchItem ->
                event.copy(
                    eventId = searchItem.id,
                    eventPublicId = searchItem.publicId
                )
            } ?: event
        }
    }

    /**
     * Local results come first, so distinctBy keeps the local EventItem when a uuid is in both
     * lists: local [A] and remote [A, B] give EventItem(A) and FooterItem(B).
     */
    private fun mergeEvents(localResults: List<Event>, remoteResults: List<Event>) =
        (localResults.map { SearchItem.EventItem(it) } + remoteResults.map { SearchItem.FooterItem(it) }).distinctBy { it.event.uuid }

    private data class SearchCredentials(val eventId : Long, val token : String)

    companion object {
        private const val loginTag = "EventSearch"
    }
}
