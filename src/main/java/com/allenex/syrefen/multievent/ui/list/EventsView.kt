/*
 * A ConstraintLayout screen that inflates the events layout, sends clicks to a presenter and runs
 * fade transitions between a content pane and a search pane. List rows come in through showEvents,
 * which updates the header section positions that both item decorations read, then replaces the
 * adapter data. The transition Completables raise transitionPending while they run, and the list's
 * click handlers check that flag before calling the presenter. attachPresenters must run before
 * any click or any callback that reaches presenter, and onViewAppeared binds this view back to it.
 * The visibility of the search and content panes survives save and restore through
 * EventsViewState.
 */
package com.allenex.syrefen.multievent.ui.list

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.allenex.syrefen.multievent.AttributeIds
import com.allenex.syrefen.multievent.Ids
import com.allenex.syrefen.multievent.LayoutIds
import com.allenex.syrefen.multievent.MenuIds
import com.allenex.syrefen.multievent.MultiEventStyles
import com.allenex.syrefen.multievent.ui.search.EventsSearchView
import com.allenex.syrefen.multievent.ui.search.SearchView
import com.allenex.syrefen.ui.common.adapter.linearLayoutManager
import com.allenex.syrefen.ui.common.view.LoadingView
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.animation.LongPressTouchListener
import com.allenex.syrefen.ui.framework.animation.fadeOutWithoutDelay
import com.allenex.syrefen.ui.framework.animation.fadeOut
import com.allenex.syrefen.ui.framework.animation.fadeIn
import com.allenex.syrefen.ui.framework.animation.slideOut
import com.allenex.syrefen.ui.framework.animation.startWhenLaidOut
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.services.inflationService
import com.allenex.syrefen.utils.KeyboardUtils
import io.reactivex.Completable
import lib.recycler.header.shadow.decoration.HeaderShadowDecoration
import lib.recycler.header.shadow.decoration.behavior.HeaderShadowBehavior

/**
 * The superclass gets a ContextThemeWrapper, so this.context is themed. Inside init, a bare
 * `context` is the unwrapped constructor parameter.
 */
internal class EventsView constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = AttributeIds.eventsViewStyle
) : ConstraintLayout(ContextThemeWrapper(context, MultiEventStyles.Theme_Syrefen_Events), attrs, defStyleAttr),
		EventsListPresenter,
		BackHandler,
		ViewLifecycle {

	private val adapter = com.minyushov.adapter.ListDataSource<com.minyushov.adapter.AdapterItem>()
	/**
	 * Shared by both header decorations and by showEvents, which sets its positions before new
	 * rows arrive.
	 */
	private val sectionState = HeaderAdapterModule()
	/**
	 * Reading this before attachPresenters throws UninitializedPropertyAccessException, and every
	 * click listener set in init reads it.
	 */
	private lateinit var presenter: EventsListView
	/**
	 * Set while a self-managed transition runs; item clicks are ignored meanwhile.
	 */
	private var transitionPending = false

	init {
		fitsSystemWindows = true

		context.inflationService().onCreateView(this, attrs, defStyleAttr, 0)
		ViewGroup.inflate(this.context, LayoutIds.events_view, this)

		findViewById<EventsAdvertisementView>(Ids.eventsAdvertisementView)
				.setOnClickListener { presenter.onRefresh() }
		// getIdentifier returns 0 when the app package has no drawable named events_logo, so the
		// header image keeps its layout value in that case.
		val icon = this.context.let {
			it.resources.getIdentifier("events_logo", "drawable", it.packageName)
		}
		if (icon != 0) {
			findViewById<ImageView>(Ids.eventsHeaderImage).setImageResource(icon)
		}
		findViewById<LoadingView>(Ids.eventsLoadingView)
				.setOnClickListener { presenter.onRetry() }
		findViewById<FrameLayout>(Ids.eventsSearchButton)
				.setOnClickListener { presenter.showSearch() }
		// The same button has both a click and a long-press handler; the long press opens the
		// popup menu built in showSendLogsMenu.
		findViewById<FrameLayout>(Ids.eventsSearchButton)
				.setOnTouchListener(object : LongPressTouchListener() {
					override fun onLongPress(view: View) {
						showSendLogsMenu(context, view)
					}
				})
		findViewById<ImageView>(Ids.eventsSearchBackButton)
				.setOnClickListener { presenter.hideSearch() }

		val decorator = HeaderShadowDecoration(sectionState)
		// The cast throws unless eventsShadow's layout params are CoordinatorLayout.LayoutParams.
		// The decorator is attached to the behavior only if it is a HeaderShadowBehavior, but it
		// is added to the list either way.
		val shadowBehavior = (findViewById<View>(Ids.eventsShadow).layoutParams as CoordinatorLayout.LayoutParams).behavior
		if (shadowBehavior is HeaderShadowBehavior) {
			decorator.attach(shadowBehavior)
		}
		findViewById<RecyclerView>(Ids.eventsItemsView).addItemDecoration(decorator)
		findViewById<RecyclerView>(Ids.eventsItemsView).addItemDecoration(HeaderSpacingDecoration(sectionState))
		// This uses the constructor's context, not the themed this.context.
		findViewById<RecyclerView>(Ids.eventsItemsView).layoutManager = linearLayoutManager(context)
		// Both modules drop clicks while transitionPending is true, so a tap during a fade does
		// not start a second navigation.
		findViewById<RecyclerView>(Ids.eventsItemsView).adapter = com.minyushov.adapter.ModularAdapter.create(
				adapter,
				EventsAdapterModule { item, _ ->
					if (!transitionPending) presenter.showEvent(item)
				},
				AdvertisementAdapterModule { _, _ ->
					if (!transitionPending) presenter.onRefresh()
				}
		)

		// Puts the loading view into its visible, shown state from construction onward.
		onPause()
	}

	fun attachPresenters(presenter: EventsListView, searchPresenter: SearchView) {
		this.presenter = presenter

		findViewById<EventsSearchView>(Ids.eventsSearchView).presenter = searchPresenter
	}

	/**
	 * mergeArray runs both fades at once. Focus and the keyboard wait for the search fade-in to
	 * finish. doOnComplete runs only on completion, so if the merge errors or is disposed,
	 * transitionPending stays true.
	 */
	override fun observeRefreshes(): Completable =
			Completable.mergeArray(
					findViewById<CoordinatorLayout>(Ids.eventsContentView).fadeOutWithoutDelay(),
					findViewById<EventsSearchView>(Ids.eventsSearchView).fadeIn()
							.doOnComplete {
								findViewById<EventsSearchView>(Ids.eventsSearchView).requestFocus()
								KeyboardUtils.showKeyboard(findViewById<EventsSearchView>(Ids.eventsSearchView).findFocus())
							}
			)
					.doOnSubscribe { transitionPending = true }
					.doOnComplete { transitionPending = false }

	override fun onRetry() {
		findViewById<EventsAdvertisementView>(Ids.eventsAdvertisementView).startWhenLaidOut()
	}

	/**
	 * mergeArray subscribes its sources in order, so the fromAction that hides the keyboard runs
	 * first, before either fade starts.
	 */
	override fun observeLoadCompletion(): Completable =
			Completable.mergeArray(
					Completable.fromAction {
						KeyboardUtils.hideKeyboard(findViewById<EventsSearchView>(Ids.eventsSearchView).findFocus())
					},
					findViewById<EventsSearchView>(Ids.eventsSearchView).fadeOutWithoutDelay(),
					findViewById<CoordinatorLayout>(Ids.eventsContentView).fadeIn()
			)
					.doOnSubscribe { transitionPending = true }
					.doOnComplete { transitionPending = false }

	override fun onAttach() {
		findViewById<RecyclerView>(Ids.eventsItemsView).startWhenLaidOut()
	}

	override fun onViewCreated() {
		findViewById<AppBarLayout>(Ids.eventsAppbarLayout).setExpanded(true)
	}

	override fun onViewAppeared() {
		presenter.bindPresenter(this)
	}

	/**
	 * The loading view is made visible before show() so that its content has a visible parent.
	 */
	override fun onPause() {
		findViewById<LoadingView>(Ids.eventsLoadingView).visibility = View.VISIBLE
		findViewById<LoadingView>(Ids.eventsLoadingView).show()
	}

	override fun onResume() {
		findViewById<LoadingView>(Ids.eventsLoadingView).visibility = View.INVISIBLE
		findViewById<LoadingView>(Ids.eventsLoadingView).hide()
	}

	override fun onViewDisappeared() {
		presenter.showContent()
	}

	/**
	 * Unlike onResume, this calls hideError rather than hide.
	 */
	override fun onStop() {
		findViewById<LoadingView>(Ids.eventsLoadingView).visibility = View.INVISIBLE
		findViewById<LoadingView>(Ids.eventsLoadingView).hideError()
	}

	override fun onDetach() {
		findViewById<EventsAdvertisementView>(Ids.eventsAdvertisementView).fadeOut()
	}

	override fun onDestroyView() {
		findViewById<TextView>(Ids.eventsEmptyView).fadeOut()
	}

	override fun onEventsEmpty() {
		findViewById<TextView>(Ids.eventsEmptyView).startWhenLaidOut()
	}

	/**
	 * Positions go in before setData, so the decorations redrawn in the callback read the new
	 * sections.
	 */
	override fun showEvents(items: EventsData) {
		sectionState.setPositions(items.positions)
		adapter.setData(items.rows) {
			findViewById<RecyclerView>(Ids.eventsItemsView).invalidateItemDecorations()

			with(findViewById<RecyclerView>(Ids.eventsItemsView)) {
				// If the list is laid out with no layout pending, it acts at once. Otherwise it
				// waits for exactly one layout change, because the listener removes itself. In
				// both paths slideOut(200L) runs only when the list is not VISIBLE.
				if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
					if (visibility != View.VISIBLE) slideOut(200L)
				} else addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
						removeOnLayoutChangeListener(this)
						if (visibility != View.VISIBLE) slideOut(200L)
					}
				})
			}
		}
	}

	/**
	 * The position argument is not read. The loading view is made visible and switched to its
	 * error state.
	 */
	override fun scrollToPosition(position: Int) {
		findViewById<LoadingView>(Ids.eventsLoadingView).visibility = View.VISIBLE
		findViewById<LoadingView>(Ids.eventsLoadingView).showError()
	}

	/**
	 * Back is consumed only while the search pane is VISIBLE. The result of hideSearch is
	 * discarded, and the method returns true.
	 */
	override fun onBackPressed(): Boolean =
			findViewById<EventsSearchView>(Ids.eventsSearchView).let {
				if (it.visibility == View.VISIBLE) presenter.hideSearch().let { true } else false
			}

	/**
	 * The menu has a single listener: any item calls presenter.reset and reports the click as
	 * handled.
	 */
	private fun showSendLogsMenu(context: Context, v: View) {
		val popup = PopupMenu(context, v)
		popup.inflate(MenuIds.m_send_logs)
		popup.setOnMenuItemClickListener(
				PopupMenu.OnMenuItemClickListener {
					presenter.reset()
					true
				}
		)
		popup.show()
	}

	override fun onRestoreInstanceState(state: Parcelable) {
		// The cast throws ClassCastException for any state that onSaveInstanceState below did not
		// produce.
		val savedState = state as EventsViewState
		super.onRestoreInstanceState(savedState.superState)
		with(findViewById<EventsSearchView>(Ids.eventsSearchView)) { visibility = savedState.getSearchVisibility() }
		with(findViewById<CoordinatorLayout>(Ids.eventsContentView)) { visibility = savedState.getContentVisibility() }
		// The items list is forced to VISIBLE, whatever its visibility was before the save.
		with(findViewById<RecyclerView>(Ids.eventsItemsView)) { visibility = View.VISIBLE }

		// Focus and the keyboard are deferred until after a layout pass, since the restored view
		// may not be attached or measured yet.
		if (savedState.getSearchVisibility() == View.VISIBLE) {
			// Focus the restored search field and show the keyboard after the next layout pass.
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
					removeOnLayoutChangeListener(this)

					findViewById<EventsSearchView>(Ids.eventsSearchView).requestFocus()
					KeyboardUtils.showKeyboard(findViewById<EventsSearchView>(Ids.eventsSearchView).findFocus())
				}
			})
		}
	}

	override fun onSaveInstanceState(): Parcelable =
			EventsViewState(super.onSaveInstanceState()).apply {
				setSearchVisibility(findViewById<EventsSearchView>(Ids.eventsSearchView).visibility)
				setContentVisibility(findViewById<CoordinatorLayout>(Ids.eventsContentView).visibility)
			}

	/**
	 * writeToParcel writes search and then content, and the Parcel constructor must read them back
	 * in that same order.
	 */
	private class EventsViewState : BaseSavedState {

		/**
		 * The default 0 equals View.VISIBLE.
		 */
		private var searchVisibility: Int = 0
		private var contentVisibility: Int = 0

		constructor(superState: Parcelable?) : super(superState)

		constructor(`in`: Parcel) : super(`in`) {
			searchVisibility = `in`.readInt()
			contentVisibility = `in`.readInt()
		}

		fun setContentVisibility(visibility: Int) {
			this.contentVisibility = visibility
		}

		fun setSearchVisibility(visibility: Int) {
			this.searchVisibility = visibility
		}

		fun getContentVisibility() = contentVisibility

		fun getSearchVisibility() = searchVisibility

		override fun writeToParcel(dest: Parcel, flags: Int) {
			super.writeToParcel(dest, flags)
			dest.writeInt(searchVisibility)
			dest.writeInt(contentVisibility)
		}

		class SavedStateCreator : Parcelable.Creator<EventsViewState> {
			override fun createFromParcel(`in`: Parcel) = EventsViewState(`in`)

			override fun newArray(size: Int): Array<EventsViewState?> = arrayOfNulls(size)
		}

		companion object {

			@JvmField
			val CREATOR = SavedStateCreator()
		}
	}
}
