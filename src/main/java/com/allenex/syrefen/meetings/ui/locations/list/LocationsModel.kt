/*
 * Lets a presenter observe list rows and screen state, read the meeting id, and request refresh,
 * reset, selection or back navigation.
 */
package com.allenex.syrefen.meetings.ui.locations.list

import io.reactivex.Observable

import com.minyushov.adapter.AdapterItem

interface LocationsModel {

    fun getItems(): Observable<List<AdapterItem>>

    fun getState(): Observable<MeetingsLocationsSelection.State>

    fun getMeetingId(): Long

    fun navigateBack()

    fun reset()

    fun refresh()

    fun selectLocation(location: LocationListItem.Location)
}
