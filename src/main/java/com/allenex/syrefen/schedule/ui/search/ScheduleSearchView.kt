/*
 * A full-screen search view that inflates its layout, wires the input's clear and back buttons,
 * and builds a session list. Both of the list's header decorations share one SessionHeaderAdapter.
 * The adapter is assembled from modules whose callbacks forward to the presenter. The presenter is
 * bound through the ViewLifecycle callbacks, attached in onViewAppeared and detached in
 * onViewDisappeared. Window attach and detach only manage the adjustResize subscription and the
 * keyboard. The presenter reads queries through observeQuery and pushes results back through
 * showSessions and the three empty-state methods.
 */
package com.allenex.syrefen.schedule.ui.search

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.minyushov.adapter.AdapterItems
import com.allenex.syrefen.schedule.LayoutIds
import com.allenex.syrefen.schedule.R2
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.list.HeaderItemDecoration
import com.allenex.syrefen.schedule.ui.list.SessionDayGroups
import com.allenex.syrefen.schedule.ui.list.SessionHeaderAdapter
import com.allenex.syrefen.schedule.ui.list.createAdapter
import com.allenex.syrefen.schedule.ui.list.SessionsAdapter.AdvertImageModule
import com.allenex.syrefen.schedule.ui.list.SessionsAdapter.AdvertTextModule
import com.allenex.syrefen.schedule.ui.list.SessionsAdapter.FillerModule
import com.allenex.syrefen.schedule.ui.list.SessionsAdapter.SessionItemModule
import com.allenex.syrefen.schedule.ui.list.SessionsAdapter.SessionReportModule
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.adjustResize
import com.allenex.syrefen.utils.KeyboardUtils
import headers.recycler.view.item.decoration.SectionHeadersDecoration
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.sessions_search_view.view.*

internal class ScheduleSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SearchViewContract, ViewLifecycle, ScreenNamed {

    // Called by the input's clear button; it only empties the text field and does not call the
    // presenter itself.
    private fun clearInput() {
        sessionsSearchInputView.setText("")
    }

    // Must be set before onViewAppeared. The callbacks wired in init read it only when they fire,
    // so construction does not need it.
    lateinit var presenter: SearchPresenter

    override val screenName: String = "Schedule modal: Search"

    // Shared by both header decorations so that they draw from the same day headers that
    // showSessions sets.
    private val sessionsDecoration = SessionHeaderAdapter(context)
    private val sessionsAdapter = AdapterItems<ScheduleItem>()
    // Holds the adjustResize subscription for the time the view is attached to a window.
    private val disposables = CompositeDisposable()

    init {
        fitsSystemWindows = true

        inflate(context, LayoutIds.sessions_search_view, this)

        sessionsSearchInputView.setOnClearClickListener { clearInput() }
        sessionsSearchInputView.setOnBackClickListener { presenter.onBackPressed() }

        // Both decorations wrap the same sessionsDecoration, so a single setHeaders call updates
        // them together.
        sessionsSearchListView.addItemDecoration(SectionHeadersDecoration(sessionsDecoration))
        sessionsSearchListView.addItemDecoration(HeaderItemDecoration(sessionsDecoration))
        sessionsSearchListView.layoutManager = LinearLayoutManager(context)
        // Favourite toggles and report clicks reach the presenter as onFavoriteToggled and
        // onSessionSelected. Both advert modules call onTagSelected, and their second callback
        // argument is ignored. SessionItemModule and FillerModule get no callbacks here.
        sessionsSearchListView.adapter = createAdapter(sessionsAdapter,
            { item, isFavorite ->
                presenter.onFavoriteToggled(item, isFavorite)
            },
            SessionReportModule(context) { item, _ ->
                presenter.onSessionSelected(item)
            },
            AdvertTextModule { item, _ ->
                presenter.onTagSelected(item)
            },
            AdvertImageModule { item, _ ->
                presenter.onTagSelected(item)
            },
            SessionItemModule(context),
            FillerModule()
        )
    }

    override fun setClearButtonVisibility(clearButtonVisibility: Int) {
        sessionsSearchInputView.setClearButtonVisibility(clearButtonVisibility)
    }

    // The listener fires on the first layout after the restore, then removes itself.
    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)

        // Bring the keyboard back once the restored view has been laid out
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removing the listener first makes it one-shot, so later layouts do not refocus
                // the input or reopen the keyboard.
                v.removeOnLayoutChangeListener(this)

                // The keyboard is requested only when the view is visible; a hidden restored view
                // keeps it closed.
                if (v.visibility == View.VISIBLE) {
                    sessionsSearchInputView.requestFocus()
                    // findFocus returns whichever view inside the input hierarchy took focus,
                    // which may be a child rather than the input itself.
                    KeyboardUtils.showKeyboard(sessionsSearchInputView.findFocus())
                }
            }

        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The result is ignored; the subscription only needs to stay alive until detach clears it.
        disposables.add(adjustResize().subscribe())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // The keyboard is hidden before the subscriptions are cleared, while the focused input can
        // still be found.
        hideKeyboard()

        disposables.clear()
    }

    override fun showSessions(sessions: SessionDayGroups) {
        // Headers are set before items so the decorations already match the new list when the
        // adapter updates.
        sessionsDecoration.setHeaders(sessions.dayGroups)
        sessionsAdapter.setItems(sessions.items)
    }

    override fun observeQuery(): Observable<CharSequence> = sessionsSearchInputView.textChanges()

    // Shares the empty view with showNotFound; only the description differs, and the list is left
    // as it is.
    override fun showPlaceholder() {
        sessionsSearchEmptyView.visibility = View.VISIBLE
        sessionsSearchEmptyView.setDescription(R2.schedule_search_placeholder_description)
    }

    override fun showNotFound() {
        sessionsSearchEmptyView.visibility = View.VISIBLE
        sessionsSearchEmptyView.setDescription(R2.search_not_found)
    }

    // GONE rather than INVISIBLE, so the empty view takes no space in the layout.
    override fun hideEmptyState() = sessionsSearchEmptyView.run {
        visibility = View.GONE
    }

    override fun onViewAppeared() {
        presenter.attachView(this)

        // The presenter is attached before the input is activated, so it is bound before the user
        // starts typing.
        sessionsSearchInputView.activate()
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
    }

    override fun onViewDisappeared() {
        presenter.detachView()
    }

    override fun onViewWillDisappear() {
        super.onViewWillDisappear()
    }

    // Called from onDetachedFromWindow and also available to the presenter through
    // SearchViewContract.
    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(sessionsSearchInputView.findFocus())
    }

}
