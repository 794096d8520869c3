package com.allenex.syrefen.meetings.ui.locations.list

import com.minyushov.adapter.AdapterItem

class LocationsPresenter(private val model: LocationsModel,
                         private val router: LocationsRouter
) : MeetingsLocationsSelectionPresenter {

    private var view: MeetingsLocationsView? = null

    /**
     * Holds both subscriptions made in attach so detach can drop them together.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Attaches the presenter to the specified view.
     *
     * @param view the view to attach.
     */
    override fun attach(view: MeetingsLocationsView) {
        this.view = view

        // Items and state are each observed on a background scheduler and delivered on the main
        // thread, as view updates must be.
        disposables.add(model.getItems()
                .distinctUntilChanged()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { showItems(it) })

        disposables.add(model.getState()
                .distinctUntilChanged()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { showState(it) })

        // Refresh comes after both subscriptions exist, so the first emitted state and items are
        // not missed.
        model.refresh()
    }

    /**
     * Detaches the presenter from the view.
     */
    override fun detach() {
        // The model is reset before the subscriptions are dropped and the view cleared.
        model.reset()

        disposables.clear()

        view = null
    }

    /**
     * Changes the selected location.
     *
     * @param location An item that represents a location.
     */
    override fun selectLocation(location: LocationListItem.Location) {
        model.selectLocation(location)
    }

    /**
     * Reloads the locations. Is used when the data is failed to be loaded.
     */
    override fun onRetryClicked() {
        model.refresh()
    }

    override fun openMap() {
        router.openLocation(model.getMeetingId())
    }

    override fun openNewLocation() {
        router.openLocation(model.getMeetingId())
    }

    /**
     * Called when user presses the physical or virtual "Back" button.
     */
    override fun onBackPressed() {
        model.navigateBack()
    }

    private fun showItems(items: List<AdapterItem>) {
        // The view may be null after detach; such updates are ignored.
        view?.setItems(items)
    }

    private fun showState(state: MeetingsLocationsSelection.State) {
        when (state) {
            MeetingsLocationsSelection.State.SUCCESS -> {
                view?.hideLoading()
                // On success both the spinner and any error are hidden before the list fades in.
                view?.hideInfo()
                view?.showLocations()
            }

            MeetingsLocationsSelection.State.LOADING -> {
                // Hides any earlier error before showing the spinner, so the two never show
                // together.
                view?.hideInfo()
                view?.showLoading()
            }

            MeetingsLocationsSelection.State.SERVER_ERROR -> {
                view?.hideLoading()
                view?.showServerError()
            }

            MeetingsLocationsSelection.State.LOADING_ERROR -> {
                view?.hideLoading()
                view?.showNetworkError()
            }
        }
    }
}
