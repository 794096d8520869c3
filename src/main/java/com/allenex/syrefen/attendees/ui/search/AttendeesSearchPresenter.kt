/*
 * Turns typed query text into search results and renders them on an attached SearchScreen. Text
 * enters searchTextRelay through onQueryChanged; the pipeline built in init runs model.search and
 * feeds searchResultsRelay, which showResult reads once the view first appears. Both relays are
 * BehaviorRelays, so a late subscriber immediately gets the latest text or result. Subscriptions
 * made per appearance live in viewDisposables and are cleared on disappearance, while the others
 * live until onViewDestroyed.
 */
package com.allenex.syrefen.attendees.ui.search

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.attendees.data.AttendeeItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The default search presenter.
 */
internal class AttendeesSearchPresenter(
    private val model: SearchModel,
    private val router: SearchRouter,
    private val placeholderTextId: Int
) : SearchPresenter {

    /**
     * Null before attachView and after onViewDestroyed, so every view call uses ?. and becomes a
     * no-op then.
     */
    private var view: SearchScreen? = null

    private val presenterDisposables = CompositeDisposable()
    /**
     * Cleared rather than disposed in onViewDisappeared, so it can take new subscriptions on the
     * next appearance.
     */
    private val viewDisposables = CompositeDisposable()

    private val searchTextRelay = BehaviorRelay.create<String>()
    private val searchResultsRelay = BehaviorRelay.create<SearchResult>()

    private var firstAppearance = true

    init {
        // switchMap drops a pending search when newer text arrives; debounce forwards a result
        // only if no newer one follows within 100 ms, and distinctUntilChanged skips a result
        // equal to the previous one. Results reach the relay on the main thread.
        presenterDisposables.add(searchTextRelay
            .switchMap { model.search(it) }
            .debounce(100, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(searchResultsRelay))
    }

    private fun updateClearButton(text: String) {
        view?.setClearVisible(text.isNotEmpty())
    }

    /**
     * Found shows the list and hides the placeholder; NotFound and Initial scroll to top and show
     * the placeholder, with only Initial focusing the input.
     */
    private fun showResult(result: SearchResult) {
        when (result) {
            is SearchResult.Found -> view?.apply {
                showAttendees(result.attendees)
                hidePlaceholder()
            }

            SearchResult.NotFound -> view?.apply {
                scrollToTop()
                setPlaceholderText(AttendeeStrings.search_not_found)
                showPlaceholder()
            }

            SearchResult.Initial -> view?.apply {
                scrollToTop()
                setPlaceholderText(placeholderTextId)
                showPlaceholder()
                focusInput()
            }
        }
    }

    /**
     * The placeholder text is set before loadInitial so it is in place before any result is shown.
     */
    override fun attachView(view: SearchScreen) {
        this.view = view.apply { setPlaceholderText(placeholderTextId) }
        model.loadInitial()
    }

    override fun onQueryChanged(text: String) {
        searchTextRelay.accept(text)
    }

    override fun onBackClicked() {
        view?.hideKeyboard()
        router.close()
    }

    /**
     * Only changes the view's text; the query relay itself changes only through onQueryChanged.
     */
    override fun onClearClicked() {
        view?.setText("")
    }

    override fun onViewAppeared() {
        viewDisposables.add(searchTextRelay
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::updateClearButton))

        // The result subscription goes into presenterDisposables, so it survives disappearance; a
        // second subscription would call showResult twice per result.
        if (firstAppearance) {
            firstAppearance = false

            // Search results are subscribed only once, on the first appearance.
            presenterDisposables.add(searchResultsRelay
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showResult))
        }
    }

    override fun onViewDestroyed() {
        // dispose, unlike clear, makes the composite dispose anything added later, so results are
        // not subscribed again after this.
        presenterDisposables.dispose()
        view = null
    }

    override fun onViewDisappeared() {
        viewDisposables.clear()
    }

    /**
     * Notifies about clicking an attendee item.
     *
     * @param attendee The attendee.
     */
    fun onAttendeeSelected(attendee: AttendeeItem) {
        view?.hideKeyboard()
        router.openAttendee(attendee)
    }

    /**
     * Handles the attendee updates.
     *
     * @param attendee The updated attendee.
     * @param checked The attendee's checked state.
     */
    fun updateAttendee(attendee: AttendeeItem, checked: Boolean) {
        // model.updateAttendee runs on the main thread only after the save completes; when the
        // save fails, the error callback does nothing and the model is not updated.
        model
            .saveAttendee(attendee, checked)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                model.updateAttendee(attendee, checked)
            }, { })
    }
}
