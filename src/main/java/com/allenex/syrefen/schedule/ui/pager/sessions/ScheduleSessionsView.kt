/*
 * Builds the schedule's sessions page: a horizontal strip of locations, a horizontal strip of
 * days, a filter button and a vertical session list with sticky time headers. The init block
 * inflates the layout and wires each RecyclerView to its data source, with click callbacks that
 * forward to the presenter. The presenter pushes days, locations and sessions back through the
 * SessionsView methods. The presenter is attached when the view appears and detached when it
 * disappears, and SessionsTab builds the view and injects its presenter and filter presenter.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.schedule.Dimen
import com.allenex.syrefen.schedule.LayoutIds
import com.allenex.syrefen.schedule.Styles
import com.allenex.syrefen.schedule.scroll.SelectedItemScroller
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterPresenter
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.animation.ViewAnimations2
import com.allenex.syrefen.ui.common.adapter.ItemSpacing
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ListDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.AdapterItem
import kotlinx.android.synthetic.main.v_schedule_sessions.view.*
import com.allenex.syrefen.schedule.ui.list.SessionClickListener
import com.allenex.syrefen.schedule.ui.pager.SchedulePagerTabFactory
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterPresenterImpl
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.ScheduleFilterModel
import com.allenex.syrefen.schedule.R
import com.syrefen.pager.PagerTabTitleComponent

/**
 * Session list view.
 */

internal class ScheduleSessionsView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    ContextThemeWrapper(
        context,
        Styles.Syrefen_Theme_Schedule_Sessions
    ),
    attrs,
    defStyleAttr
), SessionsView, ViewLifecycle, ScreenNamed {

    override val screenName = "Schedule"

    /**
     * This must be assigned before the view appears or any item is clicked. The init block only
     * captures it inside lambdas, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: SessionsPresenter

    // Days and locations are both AdapterItem items, but days use adapter type ListDataSource while locations and
    // sessions use DiffDataSource.
    private val daysAdapter = ListDataSource<AdapterItem>()
    private val locationsAdapter = DiffDataSource<AdapterItem>()
    private val sessionsAdapter = DiffDataSource<ScheduleItem>()

    /**
     * Supplies the sticky header decoration of the session list; showData hands it the items keyed
     * by position.
     */
    private val headerProvider = SessionTimeAdapter(getContext())

    /**
     * Built once in init and passed to setItems with each new days or locations list.
     */
    private val locationsSelection: SelectedItemScroller
    private val daysSelection: SelectedItemScroller

    init {
        // Inflation must come first, because every synthetic view reference below resolves against
        // this inflated layout.
        View.inflate(getContext(), LayoutIds.v_schedule_sessions, this)

        scheduleSessionsLocationsRecycler.layoutManager =
            LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        scheduleSessionsLocationsRecycler.setHasFixedSize(true)

        val spacing = resources.getDimensionPixelSize(Dimen.schedule_locations_inset)
        scheduleSessionsLocationsRecycler.addItemDecoration(
            ItemSpacing.Spacing(0, spacing)
        )

        val locationModules = arrayOf<AdapterModule<*, *>>(LocationAdapter { location, _ ->
            presenter.selectLocation(
                location
            )
        })
        scheduleSessionsLocationsRecycler.adapter =
            ModularAdapter.create<AdapterItem>(locationsAdapter, *locationModules)

        // The days strip uses the spanned manager so that setDays can decide how many days fit
        // across it.
        scheduleSessionsDaysRecycler.layoutManager =
            SpannedLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL)
        scheduleSessionsDaysRecycler.setHasFixedSize(true)

        val dayModules = arrayOf<AdapterModule<*, *>>(DayAdapter(getContext()) { day, _ ->  presenter.selectDay(day) })
        scheduleSessionsDaysRecycler.adapter = ModularAdapter.create<AdapterItem>(daysAdapter, *dayModules)

        locationsSelection = SelectedItemScroller(scheduleSessionsLocationsRecycler, locationsAdapter, true)
        daysSelection = SelectedItemScroller(scheduleSessionsDaysRecycler, daysAdapter, false)

        scheduleSessionsRecycler.addItemDecoration(sticky.headers.recycler.view.decoration.StickyHeaderDecoration(headerProvider, true))
        scheduleSessionsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The shadow shows only while the list is scrolled away from its top.
                scheduleSessionsShadow.visibility =
                    if (recyclerView.computeVerticalScrollOffset() > 0) View.VISIBLE
                    else View.INVISIBLE
            }
        })

        val sessionModules = arrayOf<AdapterModule<*, *>>(
            SessionsAdapter.ReportModule(context) { session, _ ->  presenter.openSession(session) },
            SessionsAdapter.AdvertImageModule { item, _ -> presenter.openImageAdvertisement(item) },
            SessionsAdapter.AdvertTextModule { item, _ -> presenter.openTextAdvertisement(item) },
            SessionsAdapter.FillerModule(),
            SessionsAdapter.SessionModule(context)
        )
        // Favorite toggles from session rows go to presenter.updateFavorite; the other callbacks
        // are set in the modules above.
        scheduleSessionsRecycler.adapter = createAdapter(sessionsAdapter,
            { session, isActive -> presenter.updateFavorite(session, isActive) },
            sessionModules
        )
    }

    override fun showLocations() {
        // Visibility is set before expanding. hideLocations sets GONE only after its collapse
        // finishes, so the strip stays visible during both animations.
        scheduleSessionsLocationsRecycler.visibility = View.VISIBLE
        scheduleSessionsLocationsRecycler.requestLayout()

        ViewAnimations2.expand(scheduleSessionsLocationsRecycler)
    }

    override fun showData(data: SessionPositionIndex) {
        headerProvider.setItems(data.itemsByPosition)
        // This is checked before setItems, so a fade-in plays only when the list goes from empty
        // to filled, such as on the first load or after clearSessions.
        val appear = sessionsAdapter.getItemCount() == 0
        sessionsAdapter.setItems(data.items)
        if (appear) {
            ViewAnimations2.fadeIn(scheduleSessionsRecycler)
        }
    }

    override fun hideProgress() {
        scheduleSessionsProgress.visibility = View.GONE
    }

    override fun clearSessions() {
        sessionsAdapter.setItems(emptyList())
    }

    override fun showDays() {
        // Cancelling first drops a running hideDays animation together with its end action, so a
        // late GONE cannot undo this show.
        scheduleSessionsDaysRecycler.animate().cancel()
        scheduleSessionsDaysRecycler
            .animate()
            .alpha(1f)
            .withStartAction {
                scheduleSessionsDaysRecycler.visibility = View.VISIBLE
            }
    }

    override fun hideDays() {
        scheduleSessionsDaysRecycler.animate().cancel()
        scheduleSessionsDaysRecycler
            .animate()
            .alpha(0f)
            .withEndAction {
                scheduleSessionsDaysRecycler.visibility = View.GONE
            }
    }

    override fun hideLocations() {
        ViewAnimations2.collapse(scheduleSessionsLocationsRecycler) {
            scheduleSessionsLocationsRecycler.visibility = View.GONE
        }
    }

    override fun onViewAppeared() {
        // Attach and detach are tied to these callbacks, so the presenter works only while the
        // page has appeared.
        presenter.attach(this)
    }

    override fun onViewDisappeared() {
        presenter.detach()
    }

    override fun resetScroll() {
        scheduleSessionsRecycler.scrollToPosition(0)
        // The shadow is set directly because the list is at its top after the jump.
        scheduleSessionsShadow.visibility = View.INVISIBLE
    }

    override fun setDays(days: List<DayItem>) {
        with(scheduleSessionsDaysRecycler.layoutManager as? SpannedLinearLayoutManager) {
            // Up to five days share the width exactly; for example, 3 days take a third each. With
            // 6 or more days, 4.5 slots are shown, leaving half a day visible at the edge. The
            // safe cast makes this a no-op if another layout manager is set.
            this?.visibleSpan = if (days.size <= 5) days.size.toFloat() else 4.5f
        }

        daysAdapter.setItems(days, daysSelection)
    }

    fun setFiltersButtonPresenter(presenter: FilterPresenter) {
        scheduleSessionsButtonFilter.presenter = presenter
    }

    override fun setLocations(locations: List<LocationItem>) {
        locationsAdapter.setItems(locations, locationsSelection)
    }

    companion object
}

/**
 * The sessions page of the schedule pager (day and location strips, the filter bar and the list),
 * titled with the component's name.
 */
internal class SessionsTab(
    private val eventId: Long,
    private val componentId: String,
    private val router: SessionClickListener,
    private val filterRouter: FilterRouter
) : SchedulePagerTabFactory() {

    override fun createContentView(context: Context) = ScheduleSessionsView(context).apply {
        // The presenter is assigned here, right after construction and before the view can appear;
        // both models are scoped to eventId.
        presenter = ScheduleSessionsPresenter(ScheduleSessionsModel(context, eventId), router)
        setFiltersButtonPresenter(FilterPresenterImpl(ScheduleFilterModel(eventId), filterRouter))
    }

    /**
     * The tab title pairs the component id with the localized schedule title.
     */
    override fun createTitleSource(context: Context) =
        PagerTabTitleComponent(componentId, context.getString(R.string.schedule_title))
}
