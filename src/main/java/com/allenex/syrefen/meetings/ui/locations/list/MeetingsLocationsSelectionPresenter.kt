/*
 * Actions the selection view forwards: attach and detach, retry, selection, map or new-location
 * opening, back.
 */
package com.allenex.syrefen.meetings.ui.locations.list

interface MeetingsLocationsSelectionPresenter {

    fun attach(view: MeetingsLocationsView)

    fun detach()

    fun onRetryClicked()

    fun selectLocation(location: LocationListItem.Location)

    fun openMap()

    fun openNewLocation()

    fun onBackPressed()
}
