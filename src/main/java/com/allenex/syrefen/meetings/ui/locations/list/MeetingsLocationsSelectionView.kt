/*
 * Hosts the location selection screen: it inflates its layout, sets up the list with a divider
 * decoration and row modules, and forwards clicks, back presses and appear or disappear events to
 * the presenter. The presenter pushes rows through setItems into the shared ListDataSource and
 * switches the loading and error panels through the other view methods. The presenter must be
 * assigned before the view appears or any click fires.
 */
package com.allenex.syrefen.meetings.ui.locations.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.allenex.syrefen.meetings.R
import com.allenex.syrefen.meetings.ui.locations.list.items.MainHeaderModule
import com.allenex.syrefen.meetings.ui.locations.list.items.SuggestedHeaderModule
import com.allenex.syrefen.meetings.ui.locations.list.items.LocationDividerDecoration
import com.allenex.syrefen.meetings.ui.locations.list.items.LocationItemModule
import com.allenex.syrefen.meetings.ui.locations.list.items.LocalHeaderModule
import com.allenex.syrefen.meetings.ui.locations.list.items.AddLocationModule
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.common.adapter.linearLayoutManager
import com.minyushov.adapter.ListDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.AdapterItem

import kotlinx.android.synthetic.main.meetings_locations_view.view.*

class MeetingsLocationsSelectionView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleRes), MeetingsLocationsView, ViewLifecycle, BackHandler,
        ScreenNamed {

    override val screenName = "Meetings: Select location"

    // Read by every click lambda and lifecycle callback; reading it before assignment throws
    // UninitializedPropertyAccessException.
    lateinit var presenter: MeetingsLocationsSelectionPresenter

    // Holds the rows supplied through setItems; it is a data source, not the RecyclerView adapter
    // itself.
    private val adapter = ListDataSource<AdapterItem>()

    init {
        // Fills the parent and stacks children vertically before the layout is inflated into this
        // view.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        orientation = LinearLayout.VERTICAL
        fitsSystemWindows = true

        // Inflates into this LinearLayout, so the synthetic view properties used below resolve
        // against its children and are usable only after this call.
        inflate(getContext(), R.layout.meetings_locations_view, this)

        // Retry from the error panel asks the presenter to reload.
        meetingsLocationsSelectionErrorView.setRefreshButtonOnClickListener { presenter.onRetryClicked() }
        meetingsLocationsSelectionLocations.layoutManager = linearLayoutManager(getContext())
        // The decoration gets the same adapter that is passed to ModularAdapter.create below.
        meetingsLocationsSelectionLocations.addItemDecoration(LocationDividerDecoration(adapter,
                ContextCompat.getColor(context, R.color.pale_grey)))
        // Each module renders one row kind; location taps go to selectLocation, while the local
        // header action and the add-location row open the map and new-location flows.
        meetingsLocationsSelectionLocations.adapter = ModularAdapter.create(adapter,
                LocationItemModule { location, _ ->
                    presenter.selectLocation(location)
                },
                MainHeaderModule(),
                LocalHeaderModule {
                    presenter.openMap()
                },
                AddLocationModule { _, _ ->
                    presenter.openNewLocation()
                },
                SuggestedHeaderModule()
        )
    }

    override fun onViewAppeared() {
        // With LocationsPresenter, this subscribes to model rows and state and calls refresh, so
        // each appearance starts a load.
        presenter.attach(this)
    }

    override fun onViewDisappeared() {
        // Resets the model and drops subscriptions, so state emitted while hidden is not delivered
        // here.
        presenter.detach()
    }

    override fun onBackPressed(): Boolean {
        // Lets the model handle navigation, then reports false to the BackHandler caller.
        presenter.onBackPressed()
        return false
    }

    // Used by both error methods: it shows the container with the error panel and hides the
    // spinner.
    private fun showErrorContainer() {
        meetingsLocationsSelectionInfoContainer.visibility = View.VISIBLE
        meetingsLocationsSelectionErrorView.visibility = View.VISIBLE
        meetingsLocationsSelectionLoading.visibility = View.GONE
    }

    override fun setItems(items: List<AdapterItem>) {
        adapter.setItems(items)
    }

    override fun showLocations() {
        // Cancels any running fade first, so the list ends fully opaque even if another alpha
        // animation was under way.
        meetingsLocationsSelectionLocations.animate().cancel()
        meetingsLocationsSelectionLocations.animate().alpha(1f)
    }

    override fun showLoading() {
        // Pairs with hide() in hideLoading and hideInfo; the error panel is hidden so only the
        // spinner shows inside the container.
        meetingsLocationsSelectionLoading.show()
        meetingsLocationsSelectionInfoContainer.visibility = View.VISIBLE
        meetingsLocationsSelectionLoading.visibility = View.VISIBLE
        meetingsLocationsSelectionErrorView.visibility = View.GONE
    }

    override fun hideLoading() {
        meetingsLocationsSelectionLoading.hide()
        meetingsLocationsSelectionInfoContainer.visibility = View.GONE
    }

    override fun hideInfo() {
        // Hides the spinner and the container, as hideLoading does.
        meetingsLocationsSelectionLoading.hide()
        meetingsLocationsSelectionInfoContainer.visibility = View.GONE
    }

    override fun showServerError() {
        // Icon and title are set before the panel is revealed, so it appears with server-error
        // content.
        meetingsLocationsSelectionErrorView.setIcon(R.drawable.placeholder_server_error)
        meetingsLocationsSelectionErrorView.setTitle(R.string.error_api)
        showErrorContainer()
    }

    override fun showNetworkError() {
        // Same sequence as showServerError, with the no-connection icon and network message.
        meetingsLocationsSelectionErrorView.setIcon(R.drawable.placeholder_no_connection)
        meetingsLocationsSelectionErrorView.setTitle(R.string.error_network)
        showErrorContainer()
    }
}
