/*
 * Builds the list of locations a user can pick for a meeting and writes the chosen one back into
 * the shared meeting details. On refresh the selection is seeded once from the meeting details.
 * Then the current selection, the locations from the API and the profile's stored local location
 * are combined into adapter items, published through itemsRelay, with progress and errors going to
 * stateRelay. Both the combiner and the local-location stream may rewrite selectedRelay, and each
 * rewrite triggers another combine pass. navigateBack converts the final selection into a
 * MeetingDetailsScopeModel.Location, and reset drops the subscriptions.
 */
package com.allenex.syrefen.meetings.ui.locations.list

import com.jakewharton.rxrelay2.BehaviorRelay
import com.minyushov.adapter.AdapterItem
import com.allenex.syrefen.api.MeetingApi
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.meetings.data.LocalMeetingLocation
import com.allenex.syrefen.meetings.data.MeetingLocationDao
import com.allenex.syrefen.meetings.ui.locations.list.LocationListItem.Location
import com.allenex.syrefen.meetings.data.currentProfileId
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel
import com.allenex.syrefen.profile.data.ProfilesRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Loads locations and implements [LocationsModel] specific for the locations selection screen.
 */
internal class MeetingsLocationsSelectionModel(
        private val meetingId: Long,
        private val meetingDetails: MeetingDetailsScopeModel
) : LocationsModel, KoinComponent {

    companion object {

        /**
         * These negative ids mark selections with no server id: the profile's local location (NEW)
         * and a preset location that has no id (OLD). navigateBack turns both into a null id.
         */
        private const val NEW_LOCATION_ITEM_SELECTED = -5L
        private const val OLD_LOCATION_ITEM_SELECTED = -6L
    }

    private val profiles: ProfilesRepository by inject()

    private val locations: MeetingLocationDao by inject()

    private val meetingsApi: MeetingApi by inject()

    private val stateRelay = BehaviorRelay.create<MeetingsLocationsSelection.State>()

    private val itemsRelay = BehaviorRelay.create<List<AdapterItem>>()

    /**
     * Marks "nothing chosen yet". navigateBack maps it to emptyLocation, and the combiner replaces
     * it with a default when one exists.
     */
    private val emptyItem = Location(-1, "", isSelected = true)

    private val selectedRelay = BehaviorRelay.create<LocationListItem.Location>()

    private val disposables = CompositeDisposable()

    /**
     * Lets the seeding from meeting details run only on the first refresh, so later refreshes keep
     * the user's current choice.
     */
    private var selectionInitialized = false

    /**
     * Holds the previous value seen by observeLocalLocation, so it can detect when the name
     * appears or changes.
     */
    private var localLocation: LocalMeetingLocation? = null

    override fun getState(): Observable<MeetingsLocationsSelection.State> = stateRelay

    override fun getItems(): Observable<List<AdapterItem>> = itemsRelay

    override fun getMeetingId(): Long = meetingId

    override fun reset() {

        // clear disposes the subscriptions but leaves the container usable, so a later refresh can
        // subscribe again.
        disposables.clear()
    }

    override fun refresh() {

        // The selection is seeded before subscribing because combineLatest emits only after every
        // source has emitted at least once.
        initSelection()
        loadLocationItems()
    }

    override fun selectLocation(location: Location) {

        selectedRelay.accept(location)
    }

    override fun navigateBack() {

        // For example, a selected id of -5 gives a null locationId with the name kept, while
        // emptyItem gives emptyLocation.
        val locationId = selectedRelay.value?.takeIf { it != emptyItem }?.run {

            id.takeIf { it != NEW_LOCATION_ITEM_SELECTED && it != OLD_LOCATION_ITEM_SELECTED }
        }

        val location = selectedRelay.value?.takeIf { it != emptyItem }?.run {

            MeetingDetailsScopeModel.Location(locationId, name)

        } ?: MeetingDetailsScopeModel.emptyLocation

        meetingDetails.setLocation(location)
    }

    private fun initSelection() {

        if (!selectionInitialized) {

            meetingDetails.getLocation()?.also {

                val location = Location(it.id, it.name, true)

                selectedRelay.accept(location)

            } ?: selectedRelay.accept(emptyItem)
        }

        selectionInitialized = true
    }

    private fun loadLocationItems() {

        stateRelay.accept(MeetingsLocationsSelection.State.LOADING)

        // Each emission rebuilds the whole list from scratch, using the latest value of each of
        // the three sources.
        val disposable = Observable.combineLatest(selectedRelay.distinctUntilChanged(), observeAvailableLocations(), observeLocalLocation(), Function3 { selected: Location, locationsData: List<Pair<Long, String>>, localLocation: LocalMeetingLocation ->

            val list = mutableListOf<AdapterItem>()

            val presetLocation = meetingDetails.getInitialLocation()

            // A null id means the seeded selection had no server id. It is swapped for OLD when it
            // matches the preset name and that name differs from the local name, and otherwise for
            // NEW. Accepting the swap re-runs this combiner with the sentinel id.
            if (selected.id == null) {

                val item = if (presetLocation != null &&
                        selected.name == presetLocation.name &&
                        presetLocation.name != localLocation.name) {

                    selected.copy(id = OLD_LOCATION_ITEM_SELECTED)

                } else {

                    selected.copy(id = NEW_LOCATION_ITEM_SELECTED)
                }

                selectedRelay.accept(item)
            }

            if (locationsData.isNotEmpty()) {

                list.add(LocationListItem.ErrorItem)
            }

            locationsData.map { (id, name) ->

                Location(id, name, id == selected.id)

            }.run(list::addAll)

            if (presetLocation != null) {

                val id = presetLocation.id
                val name = presetLocation.name

                // A confirmed meeting's preset location is still appended, so it stays visible,
                // when the API no longer returns its id.
                if (id != null &&
                        meetingDetails.getStatus() == MeetingDetailsScopeModel.Status.CONFIRMED &&
                        locationsData.none { it.first == id }) {

                    list.add(Location(id, name, id == selected.id))

                } else if (id == null && name != localLocation.name) {

                    list.add(LocationListItem.EmptyItem)

                    // A preset location without an id is shown under an EmptyItem with the OLD
                    // sentinel, but only if its name differs from the local name.
                    val location = Location(OLD_LOCATION_ITEM_SELECTED, name, selected.id == OLD_LOCATION_ITEM_SELECTED)

                    list.add(location)
                }
            }

            // An empty local name is treated as still loading.
            val loading = localLocation.name.isEmpty()

            list.add(LocationListItem.HeaderLocal(loading))

            list.add(if (loading) {

                // While loading the meeting location, show the spinner
                LocationListItem.ProgressItem

            } else {

                createLocation(localLocation, NEW_LOCATION_ITEM_SELECTED, selected.id == NEW_LOCATION_ITEM_SELECTED)
            })

            // While nothing is chosen, the first API location becomes the default, and the local
            // location is used if the API returned none. With neither, the list is returned as is
            // and emptyItem stays selected.
            if (selectedRelay.value == emptyItem) {

                val location = if (!locationsData.isEmpty()) {

                    // If the list of locations is not empty, select the first one
                    locationsData.first().run {

                        Location(first, second, true)
                    }

                } else if (localLocation.name.isNotEmpty()) {

                    createLocation(localLocation, NEW_LOCATION_ITEM_SELECTED, true)

                } else {

                    return@Function3 list
                }

                // Initial selection - select the top location from the list via emitting the change to the selection relay
                selectedRelay.accept(location)
            }

            return@Function3 list

        }).subscribe({

            itemsRelay.accept(it)
            stateRelay.accept(MeetingsLocationsSelection.State.SUCCESS)

        }, {

            // After an error combineLatest terminates, so only another refresh can reload the
            // list.
            if (it is ApiException) {

                stateRelay.accept(MeetingsLocationsSelection.State.SERVER_ERROR)

            } else {

                stateRelay.accept(MeetingsLocationsSelection.State.LOADING_ERROR)
            }
        })

        disposables.add(disposable)
    }

    private fun observeLocalLocation() = profiles
            .currentProfileId(meetingId)
            .flatMap {

                locations.observeLocation(it)

            }.doOnNext {

                // For example, old name "" and new name "Home" selects NEW "Home". If NEW is
                // selected and the name changes from "Home" to "Office", the selection becomes NEW
                // "Office".
                val old = localLocation
                val currentState = selectedRelay.value

                // Select the local location when it appears, or when it changes while being selected
                val newLocation = old != null && old.name.isEmpty() && it.name.isNotEmpty()
                val oldLocation = currentState?.id == NEW_LOCATION_ITEM_SELECTED && old?.name != it.name

                when {

                    newLocation || oldLocation -> selectedRelay.accept(Location(NEW_LOCATION_ITEM_SELECTED, it.name, true))
                }

            }.doOnNext {

                // If the local name becomes empty while it is selected, the selection falls back
                // to emptyItem. localLocation is updated last so that both checks compare against
                // the previous value.
                val currentState = selectedRelay.value

                when {

                    it.name.isEmpty() && currentState?.id == NEW_LOCATION_ITEM_SELECTED -> selectedRelay.accept(emptyItem)
                }

                localLocation = it
            }

    /**
     * The date endpoint is used when the meeting has a non-empty date, and all locations
     * otherwise. Entries without an id are dropped and a missing name becomes "".
     */
    private fun observeAvailableLocations() = meetingDetails.getDate()
            ?.takeIf { it != MeetingDetailsScopeModel.emptyDate }
            ?.date
            ?.run {

                meetingsApi.getLocationsOn(this)

                        .map { it.mapNotNull { it.id?.let { id -> id to (it.name ?: "") } } }

                        .toObservable()

            } ?: meetingsApi.getAllLocations()

            .map { it.mapNotNull { it.id?.let { id -> id to (it.name ?: "") } } }

            .toObservable()

    /**
     * Builds a list entry that carries the given sentinel id and the local location's name.
     */
    private fun createLocation(localLocation: LocalMeetingLocation, id: Long, selected: Boolean) = Location(id, localLocation.name, selected)
}
