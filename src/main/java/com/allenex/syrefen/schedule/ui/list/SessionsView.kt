/*
 * Session list screen: a vertical layout inflated from v_sessions that holds a toolbar, a progress
 * indicator, an empty view and a RecyclerView. Taps and favorite toggles from the adapter's
 * modules are forwarded to presenter. The presenter is attached when the view appears and detached
 * when it disappears. showSessions first pushes the day-header ranges to the shared header
 * decoration and then passes the items to the list data source.
 */
package com.allenex.syrefen.schedule.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.startWhenLaidOut
import com.allenex.syrefen.ui.common.adapter.createLayoutManager
import com.minyushov.adapter.ListDataSource
import sticky.headers.recycler.view.decoration.StickyHeaderDecoration

internal class SessionsView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr),
        SessionsListView,
        ViewLifecycle,
        ScreenNamed {

    /**
     * Must be assigned before the view appears or any row is tapped; the adapter lambdas read it
     * at call time, so an unset value throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: SessionsPresenter

    override lateinit var screenName: String

    /**
     * A ListDataSource, not a RecyclerView adapter; createAdapter wraps it, and calling setItems
     * on it changes the rows shown.
     */
    private val adapter = ListDataSource<ScheduleItem>()
    private val toolbar: Toolbar
    private val emptyView: View
    private val progressView: View
    private val recyclerView: RecyclerView
    /**
     * One header source shared by both item decorations, so a single setHeaders call updates both
     * of them.
     */
    private val decoration: SessionHeaderAdapter

    init {
        orientation = VERTICAL
        fitsSystemWindows = true

        inflate(context, R.layout.v_sessions, this)

        toolbar = findViewById(R.id.sessions_toolbar)
        emptyView = findViewById(R.id.sessions_empty_view)
        progressView = findViewById(R.id.sessions_progress)
        recyclerView = findViewById(R.id.sessions_view)

        decoration = SessionHeaderAdapter(context)

        recyclerView.run {
            layoutManager = createLayoutManager(context)
            addItemDecoration(StickyHeaderDecoration(decoration))
            addItemDecoration(HeaderItemDecoration(decoration))
            adapter = createAdapter(this@SessionsView.adapter,
                                   { item, favorite ->
                                       presenter.onFavoriteChanged(item, favorite)
                                   },
                                   SessionsAdapter.SessionReportModule(context) { item, _ ->
                                       presenter.onSessionClick(item)
                                   },
                                   SessionsAdapter.AdvertTextModule { item, _ ->
                                       presenter.onAdvertClick(item)
                                   },
                                   SessionsAdapter.AdvertImageModule { item, _ ->
                                       presenter.onAdvertClick(item)
                                   },
                                   SessionsAdapter.SessionItemModule(context),
                                   SessionsAdapter.FillerModule())
        }
    }

    override fun showSessions(data: SessionDayGroups) {
        // Headers are set from the same SessionDayGroups before its items, so the decoration's
        // position ranges describe the list being shown.
        decoration.setHeaders(data.dayGroups)
        adapter.setItems(data.items)
        recyclerView.startWhenLaidOut()
    }

    override fun hideProgress() {
        progressView.visibility = View.GONE
    }

    override fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
    }

    override fun hideEmptyView() {
        emptyView.visibility = View.GONE
    }

    /**
     * Presenter attachment follows the ViewLifecycle callbacks rather than window attachment.
     */
    override fun onViewAppeared() {
        presenter.attachView(this)
    }

    override fun onViewDisappeared() {
        presenter.detachView()
    }

    override fun setTitle(title: String?) {
        toolbar.run {
            setTitle(title)
            startWhenLaidOut()
        }
    }
}
