/*
 * Declares the reactive data access contract for an event's schedule items of type
 * ScheduleItem.Advertisement. Observe methods return Observables of item lists, and insert and
 * delete methods return Completables. Advertisement2 rows are written through insertTags, while
 * AdvertisementGroup and AdvertisementLocation rows are written through separate row inserts.
 */
package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.db.sqldelight.Advertisement2
import com.allenex.syrefen.db.sqldelight.AdvertisementGroup
import com.allenex.syrefen.db.sqldelight.AdvertisementLocation
import io.reactivex.Completable
import io.reactivex.Observable

interface TagDao {
  // OBSERVE

  fun observeTags(eventId: Long): Observable<List<ScheduleItem.Advertisement>>

  fun observeSelectedTags(
    eventId: Long,
    locale: String,
    tagIds: List<Long>
  ): Observable<List<ScheduleItem.Advertisement>>

  /**
   * Even when it is given a single tag id, this method returns an Observable of a list.
   */
  fun observeTag(
    eventId: Long,
    tag: Long
  ): Observable<List<ScheduleItem.Advertisement>>

  // INSERT / UPDATE

  fun insertTags(tags: Collection<Advertisement2>): Completable

  fun insertSelectedRows(rows: List<AdvertisementGroup>): Completable

  fun insertTagRows(rows: List<AdvertisementLocation>): Completable

  // DELETE

  fun deleteAllExcept(
    tagsToKeep: Collection<Long>,
    eventId: Long,
    locale: String
  ): Completable

  fun deleteAllSelected(eventId: Long): Completable

  fun clearTagsSelection(eventId: Long): Completable
}
