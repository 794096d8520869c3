/*
 * A FrameLayout that draws a search screen for events: a query box with a clear button, a result
 * list, an empty or hint text, a no-connection banner, a "found hidden" panel and a two-child
 * action animator. User input leaves as SearchAction values through a BehaviorRelay exposed by
 * actions(). The presenter is bound on attach and unbound on detach. Each SearchTransition passed
 * to applyTransition first snaps the views to its `from` state, then runs a Completable chain that
 * animates toward `to`, after disposing any earlier chain. Whether the query box had focus is kept
 * across state saves by SavedState.
 */
package com.allenex.syrefen.multievent.ui.search

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewAnimator

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxrelay2.BehaviorRelay

import com.allenex.syrefen.multievent.Dimens
import com.allenex.syrefen.multievent.Ids
import com.allenex.syrefen.multievent.LayoutIds
import com.allenex.syrefen.multievent.MultiEventStringIds
import com.allenex.syrefen.multievent.ui.list.EventsAdapterModule
import com.allenex.syrefen.ui.animation.AnimationCompletables
import com.allenex.syrefen.ui.animation.ViewAnimations2
import com.allenex.syrefen.ui.animation.setupDefaultTouchDelegates
import com.allenex.syrefen.ui.common.adapter.linearLayoutManager
import com.allenex.syrefen.utils.KeyboardUtils
import com.allenex.syrefen.utils.keyboard.KeyboardHeightObservable

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * The view is also the SearchModel, so the same instance is the one handed to presenter.bind.
 */
internal class EventsSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SearchModel {

    /**
     * Must be assigned before the view is attached outside edit mode. onAttachedToWindow calls
     * presenter.bind, and an unset lateinit throws there.
     */
    lateinit var presenter: SearchView

    /**
     * A new subscriber to actions() first gets the latest action, or ClearQuery if nothing has
     * been emitted yet.
     */
    private val viewEventsRelay =
        BehaviorRelay.createDefault<SearchAction>(SearchAction.ClearQuery)

    /**
     * Holds the one running transition chain. applyTransition clears it before adding the next
     * one, so two chains never run at once.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * Holds the keyboard-height subscription made on attach. Both composites are cleared rather
     * than disposed, so they still accept subscriptions after the view is reattached.
     */
    private val transitionDisposables = CompositeDisposable()

    /**
     * Backs the result list. The transition chain calls setData with the items of Found,
     * HiddenResults and Error states.
     */
    private val adapter = com.minyushov.adapter.DiffDataSource<com.minyushov.adapter.AdapterItem>()
    /**
     * Wraps the query box's TransitionDrawable. It is highlighted when results become hidden,
     * unhighlighted when leaving that state, and reset by applyState for any other state.
     */
    private val inputBackground: EventsSearchInputBackground

    init {
        inflate(context, LayoutIds.events_search_view, this)

        // The layout must give the query container a TransitionDrawable background, or the cast
        // below throws during construction.
        val background = findViewById<ConstraintLayout>(Ids.eventsSearchQueryView).background
        inputBackground = EventsSearchInputBackground(background as TransitionDrawable)

        setupDefaultTouchDelegates(
            Dimens.space_24,
            findViewById<ImageView>(Ids.eventsSearchBackButton),
            findViewById<ImageButton>(Ids.eventsSearchClearButton)
        )

        findViewById<ImageButton>(Ids.eventsSearchClearButton)
            .setOnClickListener(::clearSearch)

        // Tapping the banner emits the current text again as QueryChanged. Unlike onTextChanged,
        // this text is not trimmed.
        findViewById<TextView>(Ids.eventsSearchNoConnectionView)
            .setOnClickListener {
                val query: String =
                    findViewById<EditText>(Ids.eventsSearchInputView).text.toString()

                viewEventsRelay.accept(SearchAction.QueryChanged(query))
            }

        findViewById<RecyclerView>(Ids.eventsSearchItemsView).run {
            addItemDecoration(SearchItemDecoration())

            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = Unit
                    // Each scroll step recomputes how much of the banner is shown from the list's
                    // scroll offset.
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        val noConnectionView =
                            this@EventsSearchView.findViewById<TextView>(Ids.eventsSearchNoConnectionView)
                        updateNoConnectionOffset(recyclerView, noConnectionView, true)
                    }
                }
            )

            layoutManager = linearLayoutManager(context)

            adapter = com.minyushov.adapter.ModularAdapter.create(
                this@EventsSearchView.adapter,
                EventsAdapterModule { event, _ ->
                    viewEventsRelay.accept(SearchAction.ItemSelected(event))
                    // Selecting an item emits ItemSelected and then ClearQuery, so subscribers
                    // always see the selection before the query reset.
                    viewEventsRelay.accept(SearchAction.ClearQuery)
                }
            )
        }

        findViewById<EditText>(Ids.eventsSearchInputView).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // The query is trimmed, so input of "  " emits QueryChanged(""). The
                    // clear-button check below uses the raw text, so whitespace-only input still
                    // shows the button.
                    val query = s?.toString().orEmpty().trim()

                    viewEventsRelay.accept(SearchAction.QueryChanged(query))

                    // Current visibility is checked first, so later keystrokes do not start the
                    // same hide or show again.
                    if (s.isNullOrEmpty() && findViewById<ImageButton>(Ids.eventsSearchClearButton).visibility == VISIBLE) {
                        ViewAnimations2.hide(findViewById(Ids.eventsSearchClearButton), 50L)
                    } else if (!s.isNullOrEmpty() && findViewById<ImageButton>(Ids.eventsSearchClearButton).visibility == INVISIBLE) {
                        ViewAnimations2.show(findViewById(Ids.eventsSearchClearButton), 50L)
                    }
                }
            }
        )

        // The Done key only hides the keyboard through reset() and consumes the event. Any other
        // action returns false so default handling still runs.
        findViewById<EditText>(Ids.eventsSearchInputView).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    reset()
                    true
                }
                else -> false
            }
        }

    }

    /**
     * mergeArray runs both fades at once and completes when both finish: the list fades in while
     * the empty text fades out.
     */
    private fun showItemsAnimation() =
        Completable.mergeArray(
            AnimationCompletables.fadeInTimed(
                findViewById(Ids.eventsSearchItemsView),
                50,
                100
            ),
            AnimationCompletables.fadeOutWithVisibility(
                findViewById(Ids.eventsSearchEmptyView),
                0,
                100,
                INVISIBLE
            )
        )

    /**
     * GONE rather than INVISIBLE, so the banner no longer takes layout space once hidden.
     */
    private fun hideNoConnectionAnimation() =
        AnimationCompletables.fadeOutWithVisibility(
            findViewById(Ids.eventsSearchNoConnectionView),
            0,
            100,
            GONE
        )

    /**
     * Undoes hideItemsAnimation: the input background is unhighlighted, the found-hidden panel
     * fades out and the list fades back in, all in parallel.
     */
    private fun hideFoundAnimation() =
        Completable.mergeArray(
            Completable.fromAction { inputBackground.unhighlight() },
            AnimationCompletables.fadeOutWithVisibility(
                findViewById(Ids.eventsSearchFoundHiddenView),
                0,
                100,
                INVISIBLE
            ),
            AnimationCompletables.fadeInTimed(
                findViewById(Ids.eventsSearchItemsView),
                50,
                100
            )
        )

    /**
     * fromCallable runs only when the chain reaches this step. It makes the banner visible and
     * applies the non-scroll offset, then saves the resulting alpha, sets alpha to 0 and fades
     * back to the saved value. Example: if the alpha was 0, the height is 100 and the scroll
     * offset is 40, the offset gives scale 0.6. The banner then fades from 0 to 0.6. A saved alpha
     * of 0 skips the fade.
     */
    private fun showNoConnectionAnimation() =
        Single.fromCallable(
            Callable {
                findViewById<TextView>(Ids.eventsSearchNoConnectionView).visibility = VISIBLE

                updateNoConnectionOffset(
                    findViewById(Ids.eventsSearchItemsView),
                    findViewById(Ids.eventsSearchNoConnectionView),
                    false
                )

                findViewById<TextView>(Ids.eventsSearchNoConnectionView).alpha.also {
                    findViewById<TextView>(Ids.eventsSearchNoConnectionView).alpha = 0f
                }
            }
        ).flatMapCompletable { alpha ->
            if (alpha > 0f) {
                AnimationCompletables.alphaTo(
                    findViewById(Ids.eventsSearchNoConnectionView),
                    alpha,
                    100
                )
            } else {
                Completable.complete()
            }
        }

    /**
     * Runs the scaled hide of the found-hidden panel and a list fade-in together. This is used as
     * the last step when entering HiddenResultsState.
     */
    private fun showFoundAnimation(): Completable =
        Completable.mergeArray(
            AnimationCompletables.hideScaled(findViewById(Ids.eventsSearchFoundHiddenView), 250, 250),
            AnimationCompletables.fadeInTimed(findViewById(Ids.eventsSearchItemsView), 500, 100)
        )

    /**
     * Single.just reads displayedChild when the chain is built, which is after applyState. If that
     * value is already 0, the filter leaves the Maybe empty and the step completes at once.
     * Otherwise it waits 300 ms on the main thread and then shows child 0.
     */
    private fun showSearchActionItem0() =
        Single.just(findViewById<ViewAnimator>(Ids.eventsSearchActionView).displayedChild)
            .filter { it != 0 }
            .flatMapCompletable {
                Completable.complete()
                    .delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .doOnComplete(Action { setSearchActionViewItem(0) })
            }

    /**
     * Highlights the input background, fades the list out and fades the found-hidden panel in, all
     * together. Unlike the other fade-outs, the list is given VISIBLE as its final visibility.
     */
    private fun hideItemsAnimation() =
        Completable.mergeArray(
            Completable.fromAction { inputBackground.highlight() },
            AnimationCompletables.fadeOutWithVisibility(
                findViewById(Ids.eventsSearchItemsView),
                0,
                100,
                VISIBLE
            ),
            AnimationCompletables.fadeInTimed(findViewById(Ids.eventsSearchFoundHiddenView), 50, 100)
        )

    /**
     * Same as showSearchActionItem0 but for child 1, which applyState selects for LoadingState.
     */
    private fun showSearchActionItem1() =
        Single.just(findViewById<ViewAnimator>(Ids.eventsSearchActionView).displayedChild)
            .filter { it != 1 }
            .flatMapCompletable {
                Completable.complete()
                    .delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .doOnComplete(Action { setSearchActionViewItem(1) })

            }

    /**
     * The top padding equals the banner height in ErrorState and 0 otherwise, so in error the
     * first rows start below the banner.
     */
    private fun setEventsViewTopPadding(padding: Int) {
        val view = findViewById<RecyclerView>(Ids.eventsSearchItemsView)
        view.updatePadding(top = padding)
    }

    /**
     * The animator is only written when the requested child differs from the one shown.
     */
    private fun setSearchActionViewItem(item: Int) {
        if (item != findViewById<ViewAnimator>(Ids.eventsSearchActionView).displayedChild) {
            findViewById<ViewAnimator>(Ids.eventsSearchActionView).displayedChild = item
        }
    }

    /**
     * Returns the relay itself as an Observable, so each subscriber first receives the latest
     * action.
     */
    override fun actions(): Observable<SearchAction> = viewEventsRelay

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The edit-mode check skips the presenter and keyboard wiring in layout previews, where
        // presenter is never set.
        if (isInEditMode) {
            return
        }

        // The subscription has no consumer. It is kept only so it can be cleared on detach.
        transitionDisposables.add(
            KeyboardHeightObservable(findViewById(Ids.eventsSearchContentView))
                .subscribe()
        )

        presenter.bind(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) {
            return
        }

        // The presenter is unbound before the subscriptions are disposed.
        presenter.unbind()

        // These are cleared after unbind, so the running transition is cancelled and the keyboard
        // observer stops.
        viewDisposables.clear()
        transitionDisposables.clear()
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast assumes the state came from onSaveInstanceState below. Focus is requested
        // before the superclass restores its own state.
        val savedState = state as SavedState
        if (savedState.focused) {
            findViewById<EditText>(Ids.eventsSearchInputView).requestFocus()
        }

        super.onRestoreInstanceState(savedState.superState)
    }

    override fun onSaveInstanceState(): Parcelable =
        SavedState(super.onSaveInstanceState()).apply {
            // This is true only when the focused descendant is the query input itself, not some
            // other child.
            focused = findFocus() == findViewById<EditText>(Ids.eventsSearchInputView)
        }

    override fun applyTransition(transition: SearchTransition) {
        // The previous chain is cleared before anything else. applyState then snaps every view to
        // the `from` state, so the new animation starts from a known layout wherever the old chain
        // stopped.
        viewDisposables.clear()

        applyState(transition.from)

        val animation = buildTransitionAnimation(transition)

        viewDisposables.add(animation.subscribe())
    }

    /**
     * Only hides the keyboard. The query text, list and relay are left untouched.
     */
    override fun reset() {
        KeyboardUtils.hideKeyboard(this)
    }

    private fun hideNoConnectionView() {
        findViewById<TextView>(Ids.eventsSearchNoConnectionView).visibility = GONE
    }

    /**
     * If the empty text is already visible, only its text is swapped. Otherwise the text is set
     * while the empty view fades in and the list fades out in parallel.
     */
    private fun showEmptyTitleAnimation(@StringRes title: Int) =
        if (findViewById<TextView>(Ids.eventsSearchEmptyView).visibility != VISIBLE) {
            Completable.mergeArray(
                Completable.fromAction { findViewById<TextView>(Ids.eventsSearchEmptyView).setText(title) },
                AnimationCompletables.fadeInTimed(
                    findViewById(Ids.eventsSearchEmptyView),
                    50,
                    100
                ),
                AnimationCompletables.fadeOutWithVisibility(
                    findViewById(Ids.eventsSearchItemsView),
                    0,
                    100,
                    INVISIBLE
                )
            )
        } else {
            Completable.fromAction { findViewById<TextView>(Ids.eventsSearchEmptyView).setText(title) }
        }

    private fun loginBlockedAnimation(state: SearchResultState.UnavailableState): Completable {
        // Truncated minutes plus one, so the count is never 0. For example, remainingTime 90000
        // gives 1 + 1 = 2, 120000 gives 3, and 0 gives 1.
        val loginBlockedTitle = TimeUnit
            .MILLISECONDS
            .toMinutes(state.remainingTime)
            .let { it + 1 }
        // The string resource must take one argument for the minute count. String.format uses the
        // default locale.
        val title = String.format(context.getString(MultiEventStringIds.events_search_login_blocked), loginBlockedTitle)

        return if (findViewById<TextView>(Ids.eventsSearchEmptyView).visibility != VISIBLE) {
            Completable.mergeArray(
                Completable.fromAction { findViewById<TextView>(Ids.eventsSearchEmptyView).text = title },
                AnimationCompletables.fadeInTimed(
                    findViewById(Ids.eventsSearchEmptyView),
                    50,
                    100
                ),
                AnimationCompletables.fadeOutWithVisibility(
                    findViewById(Ids.eventsSearchItemsView),
                    0,
                    100,
                    INVISIBLE
                )
            )
        } else {
            Completable.fromAction { findViewById<TextView>(Ids.eventsSearchEmptyView).text = title }
        }
    }

    /**
     * Steps are collected in a list and run one after another by concat. Inside a step, merged
     * animations run in parallel. Values read by Single.just and by the direct calls below are
     * taken at build time, not when the step runs.
     */
    private fun buildTransitionAnimation(transition: SearchTransition): Completable {
        val prevState = transition.from
        val newState = transition.to
        val animations = mutableListOf<Completable>()

        // Entering Found or HiddenResults fades the list in and queues a return to action child 0.
        // For Loading→Found, child 0 is queued twice. Both were built while child 1 was shown, so
        // each waits 300 ms in turn.
        if (prevState !is SearchResultState.FoundState && newState is SearchResultState.FoundState
            || prevState !is SearchResultState.HiddenResultsState && newState is SearchResultState.HiddenResultsState
        ) {
            animations.add(showItemsAnimation())
            animations.add(showSearchActionItem0())
        }

        // Only the first matching leaving case applies. When leaving Error with a banner already
        // at alpha 0, it is set GONE right now while the chain is built, not as a step.
        if (prevState is SearchResultState.HiddenResultsState && newState !is SearchResultState.HiddenResultsState) {
            animations.add(hideFoundAnimation())
        } else if (prevState is SearchResultState.LoadingState && newState !is SearchResultState.LoadingState) {
            animations.add(showSearchActionItem0())
        } else if (prevState is SearchResultState.ErrorState && newState !is SearchResultState.ErrorState) {
            if (findViewById<TextView>(Ids.eventsSearchNoConnectionView).alpha == 0f) {
                hideNoConnectionView()
            } else {
                animations.add(hideNoConnectionAnimation())
            }
        }

        if (prevState !is SearchResultState.HiddenResultsState && newState is SearchResultState.HiddenResultsState) {
            animations.add(hideItemsAnimation())
        }

        // The padding step reads the banner height when it runs.
        if (newState is SearchResultState.ErrorState) {
            Completable.fromAction {
                setEventsViewTopPadding(findViewById<TextView>(Ids.eventsSearchNoConnectionView).height)
            }.also {
                animations.add(it)
            }

            // Error→Error flips the action view to child 1 and, 500 ms later, back to 0. Entering
            // Error from another state instead scrolls the list to the top.
            if (prevState is SearchResultState.ErrorState) {
                Completable.fromAction { setSearchActionViewItem(1) }
                    .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(Completable.fromAction { setSearchActionViewItem(0) })
                    .also(animations::add)
            } else {
                Completable.fromAction { findViewById<RecyclerView>(Ids.eventsSearchItemsView).smoothScrollToPosition(0) }
                    .also(animations::add)
            }

        } else {
            Completable.fromAction {
                setEventsViewTopPadding(0)
            }.also(animations::add)
        }

        // These run after the padding and scroll steps, so the banner fades in over a list already
        // pushed below it.
        if (prevState !is SearchResultState.ErrorState && newState is SearchResultState.ErrorState) {
            animations.add(showItemsAnimation())
            animations.add(showNoConnectionAnimation())
        }

        // Only these three states replace the adapter data. Any other state leaves the previous
        // items in place.
        when (newState) {
            is SearchResultState.FoundState -> Completable.fromAction { adapter.setData(newState.items) }
            is SearchResultState.HiddenResultsState -> Completable.fromAction { adapter.setData(newState.items) }
            is SearchResultState.ErrorState -> Completable.fromAction { adapter.setData(newState.items) }
            else -> Completable.complete()
        }.also(animations::add)

        // At most one entering animation is added. Empty shows events_search_hint, Idle shows
        // events_search_not_found and Unavailable shows the login-blocked text.
        if (prevState !is SearchResultState.LoadingState && newState is SearchResultState.LoadingState) {
            animations.add(showSearchActionItem1())
        } else if (prevState !is SearchResultState.HiddenResultsState && newState is SearchResultState.HiddenResultsState) {
            animations.add(showFoundAnimation())
        } else if (prevState !is SearchResultState.EmptyState && newState is SearchResultState.EmptyState) {
            animations.add(showEmptyTitleAnimation(MultiEventStringIds.events_search_hint))
        } else if (prevState !is SearchResultState.IdleState && newState is SearchResultState.IdleState) {
            animations.add(showEmptyTitleAnimation(MultiEventStringIds.events_search_not_found))
        } else if (prevState !is SearchResultState.UnavailableState && newState is SearchResultState.UnavailableState) {
            animations.add(loginBlockedAnimation(newState))
        }

        return Completable.concat(animations)
    }

    /**
     * Cancels running property animations on the list, panel, empty text and clear button. It then
     * sets scale, alpha, visibility, padding and the action child directly for the state, with no
     * animation.
     */
    private fun applyState(state: SearchResultState) {
        findViewById<RecyclerView>(Ids.eventsSearchItemsView).animate().cancel()

        findViewById<LinearLayout>(Ids.eventsSearchFoundHiddenView).animate().cancel()
        findViewById<TextView>(Ids.eventsSearchEmptyView).animate().cancel()

        findViewById<LinearLayout>(Ids.eventsSearchFoundHiddenView).animate().cancel()
        findViewById<LinearLayout>(Ids.eventsSearchFoundHiddenView).scaleX = 1f
        findViewById<LinearLayout>(Ids.eventsSearchFoundHiddenView).scaleY = 1f

        // Only HiddenResultsState keeps the found-hidden panel visible. Every other state also
        // resets the input background.
        val exists = state is SearchResultState.HiddenResultsState
        if (exists) {
            findViewById<LinearLayout>(Ids.eventsSearchFoundHiddenView).visibility = VISIBLE
        } else {
            inputBackground.reset()
            findViewById<LinearLayout>(Ids.eventsSearchFoundHiddenView).visibility = INVISIBLE
        }

        findViewById<TextView>(Ids.eventsSearchEmptyView).run {
            visibility = when (state) {
                is SearchResultState.IdleState,
                is SearchResultState.EmptyState,
                is SearchResultState.UnavailableState -> VISIBLE

                else -> GONE
            }
        }

        findViewById<RecyclerView>(Ids.eventsSearchItemsView).alpha = 1f

        val noConnection = state is SearchResultState.ErrorState

        findViewById<TextView>(Ids.eventsSearchNoConnectionView).run {
            visibility = if (noConnection) {
                VISIBLE
            } else {
                INVISIBLE
            }
        }

        // With alpha just restored and fromScroll false, this normally rescales the banner to full
        // size. It does nothing when the banner is not VISIBLE.
        updateNoConnectionOffset(
            findViewById(Ids.eventsSearchItemsView),
            findViewById(Ids.eventsSearchNoConnectionView),
            false
        )

        // A banner that has not been laid out yet reports height 0, so the padding stays 0.
        val noConnectionViewHeight = if (noConnection) {
            findViewById<TextView>(Ids.eventsSearchNoConnectionView).height
        } else {
            0
        }

        setEventsViewTopPadding(noConnectionViewHeight)
        setSearchActionViewItem(if (state is SearchResultState.LoadingState) 1 else 0)

        findViewById<ImageButton>(Ids.eventsSearchClearButton).run {
            animate().cancel()

            alpha = 1f
            // The clear button follows the raw, untrimmed input text, matching the TextWatcher's
            // check.
            visibility =
                if (this@EventsSearchView.findViewById<EditText>(Ids.eventsSearchInputView).text.isNotEmpty()) VISIBLE else INVISIBLE
        }

        // This sets the same visibility as the block above and also restores alpha 1 after the
        // cancelled fades.
        val showEmpty = state is SearchResultState.IdleState ||
            state is SearchResultState.EmptyState ||
            state is SearchResultState.UnavailableState

        findViewById<TextView>(Ids.eventsSearchEmptyView).run {
            alpha = 1f
            visibility = if (showEmpty) VISIBLE else GONE
        }
    }

    private fun clearSearch(view: View) {
        // setText("") runs onTextChanged, which emits QueryChanged(""). ClearQuery is emitted
        // after it, so subscribers get both, in that order.
        findViewById<EditText>(Ids.eventsSearchInputView).setText("")

        viewEventsRelay.accept(SearchAction.ClearQuery)

        // view is the clicked clear button. It is hidden here only if it is still marked VISIBLE.
        if (view.visibility == VISIBLE) {
            ViewAnimations2.hide(view)
        }
    }

    // Shrinks and fades the no-connection banner as the list scrolls beneath it.
    private fun updateNoConnectionOffset(
        listView: RecyclerView,
        noConnectionView: TextView,
        fromScroll: Boolean
    ) {
        // Does nothing unless the banner is VISIBLE, so GONE or INVISIBLE banners are never
        // rescaled.
        if (noConnectionView.visibility != VISIBLE) {
            return
        }

        val viewHeight = noConnectionView.height.toFloat()
        // Example: height 120 and scroll offset 30 give scale 0.75. The scaling path also runs
        // outside scrolling when alpha is 0, which is how showNoConnectionAnimation finds its
        // target alpha.
        val scale = if (fromScroll || noConnectionView.alpha == 0f) {
            (viewHeight - listView.computeVerticalScrollOffset()) / viewHeight
        } else {
            1f
        }

        // With the default center pivot, shrinking by 0.25 moves the top edge down by 120·0.25/2 =
        // 15. A translationY of -15 keeps the top edge in place.
        if (scale > 0f) {
            noConnectionView.run {
                scaleX = scale
                scaleY = scale
                alpha = scale
                translationY = viewHeight * (scale - 1) / 2
            }

        } else {
            // Once the offset reaches the height, the scale is 0 or less and only the alpha is
            // zeroed. The last positive scale is kept.
            noConnectionView.alpha = 0f
        }

    }

    /**
     * Only the focus flag is stored, written as 1 or 0 after the superclass data. The Parcel
     * constructor must read it in that same order.
     */
    private class SavedState : View.BaseSavedState {
        var focused = false

        constructor(superState: Parcelable?) : super(superState)
        constructor(source: Parcel) : super(source) {
            focused = source.readInt() == 1
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)

            out.writeInt(if (focused) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<SavedState> {

            override fun createFromParcel(parcel: Parcel) =
                SavedState(parcel)

            override fun newArray(size: Int): Array<SavedState?> =
                arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = Creator()
        }
    }
}
