/*
 * A ConstraintLayout that inflates the search layout, forwards input events and lifecycle
 * callbacks to a SearchPresenter, and carries out the presenter's SearchScreen commands on the
 * input, list and placeholder. setPresenter and setAdapter must run before the view is attached or
 * receives input, because both fields are lateinit and throw if read unset. Per-window
 * subscriptions live in disposables and are cleared on detach.
 */
package com.allenex.syrefen.attendees.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.attendees.AttendeeIds
import com.allenex.syrefen.attendees.AttendeeLayouts
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.adjustResize
import com.allenex.syrefen.ui.attributes.animation.startWhenLaidOut
import com.allenex.syrefen.ui.attributes.animation.stopWhenLaidOut
import com.allenex.syrefen.ui.common.adapter.linearLayoutManager
import com.allenex.syrefen.ui.common.view.PlaceholderView
import com.allenex.syrefen.ui.common.widget.SearchInputView
import com.allenex.syrefen.utils.KeyboardUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * Allows to search attendees.
 */
internal class AttendeesSearchView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SearchScreen, ViewLifecycle, ScreenNamed {

    /** The search screen name. */
    override val screenName = "Search attendee"

    private val disposables = CompositeDisposable()
    /**
     * The listeners set in init read this field only when an event fires, so it may still be unset
     * while init runs.
     */
    private lateinit var presenter: SearchPresenter
    private lateinit var adapter: PagedListAdapter<AttendeeItem, RecyclerView.ViewHolder>

    init {
        fitsSystemWindows = true
        // Inflation must come before the listener and list setup, because those views are found by
        // id inside the inflated layout.
        View.inflate(context, AttendeeLayouts.attendees_search_view, this)
        searchInput.setOnClearClickListener { presenter.onClearClicked() }
        searchInput.setOnBackClickListener { presenter.onBackClicked() }
        searchInput.setOnTextChangeListener { presenter.onQueryChanged(it.toString()) }

        val layoutManager = linearLayoutManager(context)
        searchList.apply {
            // Null disables item change animations on the list.
            itemAnimator = null
            this.layoutManager = layoutManager
        }
    }

    /**
     * Looked up with findViewById on every access rather than cached.
     */
    private val searchInput: SearchInputView
        get() = findViewById(AttendeeIds.attendeesSearchInputView)

    private val searchList: RecyclerView
        get() = findViewById(AttendeeIds.attendeesSearchListView)

    private val searchEmpty: PlaceholderView
        get() = findViewById(AttendeeIds.attendeesSearchEmptyView)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables.add(adjustResize().subscribe())
        // Runs on every window attach, and the presenter's attachView calls model.loadInitial each
        // time.
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
        // Hides the keyboard for whichever descendant holds focus when the view leaves the window.
        KeyboardUtils.hideKeyboard(findFocus())
    }

    override fun onViewAppeared() {
        presenter.onViewAppeared()
    }

    override fun onViewDestroyed() {
        presenter.onViewDestroyed()
    }

    override fun onViewDisappeared() {
        presenter.onViewDisappeared()
    }

    /**
     * Attaches the attendees adapter to the view.
     *
     * @param adapter The adapter.
     */
    fun setAdapter(adapter: PagedListAdapter<AttendeeItem, RecyclerView.ViewHolder>) {
        this.adapter = adapter
        searchList.adapter = adapter
    }

    /**
     * Attaches the presenter to the view.
     *
     * @param presenter The presenter.
     */
    fun setPresenter(presenter: SearchPresenter) {
        this.presenter = presenter
        // Pushes the input's current text into the query relay, so the search pipeline starts with
        // it before any typing.
        presenter.onQueryChanged(searchInput.searchText.toString())
    }

    override fun setText(text: String) {
        searchInput.setText(text)
    }

    override fun setClearVisible(visible: Boolean) {
        // GONE also frees the button's layout space, unlike INVISIBLE.
        searchInput.setClearButtonVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun setPlaceholderText(textId: Int) {
        searchEmpty.setDescription(textId)
    }

    override fun showPlaceholder() {
        searchEmpty.startWhenLaidOut()
    }

    override fun hidePlaceholder() {
        searchEmpty.stopWhenLaidOut()
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(searchInput.findFocus())
    }

    override fun focusInput() {
        searchInput.requestInputFocus()
    }

    override fun scrollToTop() {
        // Paired with startWhenLaidOut in showAttendees, which runs again once a new list has been
        // committed.
        searchList.stopWhenLaidOut()
        searchList.scrollToPosition(0)
    }

    override fun showAttendees(attendees: PagedList<AttendeeItem>) {
        // The callback runs after the adapter has committed the submitted list.
        adapter.submitList(attendees) { searchList.startWhenLaidOut() }
    }
}
