/*
 * Hosts the favorites list, its placeholder and a progress bar, and implements FavoritesView so
 * that a presenter can drive them. The presenter is attached when the view appears and detached
 * when it disappears, and the list adapter forwards favorite toggles and report clicks to it. New
 * state goes first to the header adapter and then to the diffing data source. The data source's
 * completion callback passes that same state back to the presenter.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.animation.hideAnimated
import com.allenex.syrefen.ui.attributes.animation.showAnimated

class FavoriteSessionsView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : android.widget.FrameLayout(context, attrs, defStyleAttr), FavoritesView, ScreenNamed,
    com.allenex.syrefen.ui.attributes.ViewLifecycle {

    override val screenName = "Favorite events"

    private val headerAdapter = FavoriteHeadersAdapter(context)
    private val decoration = sticky.headers.recycler.view.decoration.DoubleHeaderDecoration(headerAdapter, true)
    private val adapter = com.minyushov.adapter.DiffDataSource<ScheduleItem>()
    private val list: androidx.recyclerview.widget.RecyclerView
    private val placeholder: com.allenex.syrefen.ui.common.view.PlaceholderView
    private val progress: android.widget.ProgressBar

    lateinit var presenter: FavoritesPresenterContract

    init {
        android.widget.FrameLayout.inflate(context, R.layout.v_favorite_sessions, this)
        list = findViewById(R.id.favorites_list)
        placeholder = findViewById(R.id.favorites_placeholder)
        progress = findViewById(R.id.favorites_progress)
        list.addItemDecoration(decoration)
        // The lambdas read presenter only when they run, so it may still be unset during init but
        // must be set before the first toggle or click. The report module's Int argument is
        // ignored.
        list.adapter = createAdapter(
            adapter,
            { item, favorite -> presenter.setFavorite(item, favorite) },
            FavoritesAdapter.SessionModule(context),
            FavoritesAdapter.SessionReportModule(context) { item, _ ->
                presenter.openSession(item)
            }
        )
    }

    /**
     * Without clearing the cache, cached header views could keep drawing old dates after the
     * headers change. Invalidating makes the list lay out its decorations again.
     */
    override fun refreshDecorations() {
        decoration.clearHeaderCache()
        list.invalidateItemDecorations()
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    override fun showList() {
        showAnimated(list)
        hideAnimated(placeholder)
    }

    override fun showPlaceholder() {
        showAnimated(placeholder)
        hideAnimated(list)
    }

    override fun onViewAppeared() {
        presenter.attachView(this)
    }

    override fun onViewDisappeared() {
        presenter.detachView()
    }

    override fun showFavorites(favorites: FavoriteItemsState) {
        // Headers are replaced before the items are submitted, so when the decoration draws the
        // new rows it finds headers keyed to their positions.
        headerAdapter.setHeaders(favorites.headers, favorites.times)
        // The presenter is told about the new state only through this setItems callback, not by a
        // direct call.
        adapter.setItems(favorites.items) {
            presenter.presentFavorites(favorites)
        }
    }
}
