/*
 * Presents a paged attendee list and reacts to user actions on it. At construction it pipes the
 * model's attendee stream into a relay that keeps the latest list. `onViewAppeared` then wires the
 * relay, the loading flag and the section indexes to the attached view. Favorite toggles go to the
 * model and are logged to analytics with a source name taken from the mode. Callers should call
 * `attach` before `onViewAppeared` so that emissions reach a view. View-scoped subscriptions are
 * cleared on `detach`.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import android.widget.SectionIndexer
import androidx.paging.PagedList
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.NameJoiner
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.ui.common.view.PlaceholderView
import com.allenex.syrefen.ui.common.widget.AlphabetSectionIndexer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

internal class AttendeeListPresenter(
    private val mode: Attendees.Mode,
    private val model: AttendeesModel,
    private val router: AttendeesRouter,
    private val placeholder: PlaceholderView.PlaceholderModel
) : AttendeesPresenter {

    /**
     * Caches the most recent PagedList, so a subscriber added later in `onViewAppeared` still
     * receives the list loaded before any view existed.
     */
    private val attendeesRelay = BehaviorRelay.create<PagedList<AttendeeItem>>()
    private val subscriptions = CompositeDisposable()
    private val viewSubscriptions = CompositeDisposable()
    private var view: AttendeesListView? = null
    /**
     * Ensures the relay-to-view subscription is created once per presenter. It lives in
     * `subscriptions`, so `detach` clearing `viewSubscriptions` does not remove it.
     */
    private var initialLoad = true

    override val screenName: String
        get() = model.screenName

    /**
     * Loading starts at construction, independent of any view, and fills the relay.
     */
    init {
        subscriptions.add(
            model
                .observeAttendees()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendeesRelay)
        )
    }

    override fun onViewAppeared() {
        viewSubscriptions.add(
                model
                    .observeLoading()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { showAlert ->
                        if (showAlert) {
                            // Each `true` from the loading stream shows the alert and starts a
                            // refresh. The refresh subscription goes into `viewSubscriptions`, so
                            // `detach` clears it with the rest.
                            view?.showIntervalsAlert()

                            viewSubscriptions.add(
                                model
                                    .refresh()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe()
                            )
                        }
                    }
        )

        if (initialLoad) {
            initialLoad = false

            // `distinctUntilChanged` drops an emission equal to the previous list, so the view is
            // not resubmitted the same data.
            subscriptions.add(
                attendeesRelay
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onAttendeesUpdated(it) }
            )
        }

        // `combineLatest` waits until both streams have emitted, then rebuilds the indexer
        // whenever either changes. Section ids become the alphabet and titles the data.
        viewSubscriptions.add(
            Observable
                .combineLatest(
                    model.sectionIds.distinctUntilChanged(),
                    model.sectionTitles.distinctUntilChanged(),
                    IndexerCombiner
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onIndexerUpdated(it) }
        )
    }

    override fun onViewDestroyed() {
        sequenceOf(subscriptions)
            .forEach(Disposable::dispose)

        view = null
    }

    override fun onRetry() {
        router.openEvent(model.eventId)
    }

    override fun attach(view: AttendeesListView) {
        // Every later view callback uses `view?`, so emissions arriving before attach or after
        // `onViewDestroyed` are dropped.
        this.view = view.apply {
            setPlaceholder(placeholder)
        }
    }

    /**
     * `clear` disposes the current view subscriptions but keeps the container usable for the next
     * `onViewAppeared`.
     */
    override fun detach() {
        viewSubscriptions.clear()
    }

    override fun onAttendeeClick(attendee: AttendeeItem) {
        router.openAttendeeProfile(attendee)
    }

    override fun onFavoriteChanged(attendee: AttendeeItem, favorite: Boolean) {
        viewSubscriptions.add(
            model
                .setFavorite(attendee, favorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
        )

        val name = NameJoiner.join(attendee.firstName, attendee.lastName)
        // The `when` must stay exhaustive: adding an `AttendeeRole` value requires a matching
        // analytics role here.
        val role = when (attendee.role) {
            AttendeeRole.ATTENDEE -> Analytics.AttendeeRole.ATTENDEE
            AttendeeRole.SPEAKER  -> Analytics.AttendeeRole.SPEAKER
        }

        model.analytics.run {
            if (favorite) {
                logAttendeeAction(role, name, getSourceName(mode))
            } else {
                logAttendeeEvent(role, name, getSourceName(mode))
            }
        }
    }

    /**
     * The list is submitted even when empty, so the adapter is cleared while the placeholder
     * shows.
     */
    private fun onAttendeesUpdated(attendees: PagedList<AttendeeItem>) {
        if (attendees.isEmpty()) {
            view?.showPlaceholder()
        } else {
            view?.hidePlaceholder()
        }

        view?.submitAttendees(attendees)
    }

    private fun onIndexerUpdated(indexer: SectionIndexer) {
        view?.run {
            setSectionIndexer(indexer)

            // The fast scroller is shown only when the indexer has at least one section.
            if (indexer.sections.isNotEmpty()) {
                showFastScroller()
            } else {
                hideFastScroller()
            }
        }
    }

    /**
     * Tags analytics events with the list they came from.
     */
    private fun getSourceName(mode: Attendees.Mode): String {
        return when (mode) {
            Attendees.Mode.DEFAULT   -> "fromList"
            Attendees.Mode.FAVORITES -> "fromFavorites"
        }
    }

    /**
     * A single stateless combiner that turns the ids and titles arrays into a new
     * `AlphabetSectionIndexer` on each emission.
     */
    private object IndexerCombiner : BiFunction<Array<String>, Array<String>, AlphabetSectionIndexer> {
        override fun apply(alphabet: Array<String>, data: Array<String>) = AlphabetSectionIndexer(alphabet, data)
    }
}
