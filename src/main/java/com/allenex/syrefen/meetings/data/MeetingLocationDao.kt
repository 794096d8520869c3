/*
 * observeLocation watches the row count and switches between a constant default and the row
 * stream, so it emits even while no row exists and follows the row once one is saved;
 * getLocationOrDefault reads once.
 */
package com.allenex.syrefen.meetings.data

import androidx.room.Dao
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The user's own meeting place; a profile without one reads as a place with an empty name.
 */
@Dao
abstract class MeetingLocationDao {

    protected abstract fun getLocations(profileId: Long): Observable<LocalMeetingLocation>

    protected abstract fun countLocations(profileId: Long): Observable<Int>

    protected abstract fun getLocation2(profileId: Long): Maybe<LocalMeetingLocation>

    abstract fun saveLocation(location: LocalMeetingLocation): Completable

    /**
     * switchMap drops the row stream when the count falls to 0 and resubscribes when it rises: a
     * count of 0 emits the empty-named default, then a count of 1 emits the saved row.
     */
    fun observeLocation(profileId: Long): Observable<LocalMeetingLocation> =
        countLocations(profileId)
            .switchMap { count ->
                if (count == 0) Observable.just(LocalMeetingLocation(profileId, "")) else getLocations(profileId)
            }

    fun getLocationOrDefault(profileId: Long): Single<LocalMeetingLocation> =
        getLocation2(profileId).toSingle(LocalMeetingLocation(profileId, ""))
}
