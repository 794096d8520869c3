/*
 * Implements ScheduleRecordDao on top of two generated query objects: one for tags and one for the
 * tags selected for each event. Every read first observes the event's locale through
 * ContentRepository.observeName, then switches to a reactive query for that locale, so the results
 * follow locale changes. Writes are wrapped in Completables, so nothing touches the database until
 * the caller subscribes.
 */
package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.db.sqldelight.Tag2
import com.allenex.syrefen.db.sqldelight.TagQueries
import com.allenex.syrefen.db.sqldelight.TagSelected
import com.allenex.syrefen.db.sqldelight.TagSelectedQueries
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.sqliteChunks
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import com.squareup.sqldelight.runtime.rx.mapToOne
import io.reactivex.Completable

class DefaultTagsRepository(
  private val contentInfo: ContentRepository,
  private val tagQueries: TagQueries,
  private val tagSelectedQueries: TagSelectedQueries
) : ScheduleRecordDao {
  /**
   * When a new locale is emitted, switchMap drops the subscription to the previous query, so rows
   * for an old locale are not delivered after the change.
   */
  override fun getSpeakers(eventId: Long) = contentInfo.observeName(eventId).switchMap { locale ->
    tagSelectedQueries.selectTags(eventId, locale).asObservable()
      .mapToList()
  }

  override fun countSessionSpeakers(eventId: Long) = contentInfo.observeName(eventId).switchMap { locale ->
    tagSelectedQueries.countSelected(eventId, locale).asObservable().mapToOne()
  }

  override fun getSessionSpeakers(eventId: Long) = contentInfo.observeName(eventId).switchMap { locale ->
    tagQueries.selectTagsByEvent(eventId, locale, -1L).asObservable()
      .mapToList()
  }

  override fun getSpeaker(eventId: Long, id: Long) = contentInfo.observeName(eventId).switchMap { locale ->
    tagQueries.selectTagsByIds(eventId, id, locale).asObservable().mapToOne()
  }

  override fun countSpeakers(eventId: Long) = contentInfo.observeName(eventId).switchMap { locale ->
    tagQueries.countTags(eventId, locale).asObservable().mapToOne()
  }

  override fun linkSpeakers(
    eventId: Long,
    tagIds: Collection<Long>
  ): Completable {
    return deleteSpeaker(eventId).andThen(
      Completable.fromAction {
        // Because the delete and all inserts share one transaction, they are committed together.
        // An empty tagIds leaves the event with no selected tags.
        tagSelectedQueries.transaction {
          tagSelectedQueries.deleteByEvent(eventId)

          tagIds.forEach { tagSelectedQueries.insert(TagSelected.TagSelectedImpl(it, eventId)) }
        }
      }
    )
  }

  override fun deleteSpeaker(eventId: Long) = Completable.fromAction {
    tagSelectedQueries.deleteByEvent(eventId)
  }

  override fun updateSpeakers(
    tagsToKeep: Collection<Long>,
    eventId: Long,
    locale: String
  ): Completable {
    return Completable.fromAction {
      // An empty keep list cannot be split into chunks, so this branch deletes the event's tags
      // for the locale with deleteTag instead.
      if (tagsToKeep.isEmpty()) tagQueries.deleteTag(eventId, locale)
      else tagQueries.transaction {
        // Each chunk goes to its own deleteTagsIn call, and the shared transaction commits all of
        // them together.
        tagsToKeep
          .sqliteChunks(2)
          .forEach { tagQueries.deleteTagsIn(eventId, locale, it) }
      }
    }
  }

  override fun saveSpeakers(tags: Collection<Tag2>): Completable {
    // No transaction is used here, so each insert runs as a separate statement.
    return Completable.fromAction { tags.forEach { tagQueries.insert(it) } }
  }
}
