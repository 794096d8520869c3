/*
 * Splits attendee data into write jobs for the attendees repository, with each chunk becoming a
 * delete followed by an insert.
 */
package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.mapping.db.toDeleteRows
import com.allenex.syrefen.mapping.db.toInsertRows
import com.allenex.syrefen.services.update.operations.AttendeesOperation
import io.reactivex.Completable

object AttendeeBatches {
  fun create(data: AttendeesOperation.AttendeesData, repository: AttendeesRepository): List<Completable> {
    // For example, 1,200 attendees give chunks of 500, 500 and 200, so three Completables. A chunk
    // yielding neither delete nor insert rows is dropped, and no attendees gives an empty list.
    return data.attendees
        .chunked(500)
        .map { it.toDeleteRows() to it.toInsertRows() }
        .filter { (delete, insert) -> delete.isNotEmpty() || insert.isNotEmpty() }
        .map { (delete, insert) ->
          Completable.concatArray(
              repository.deleteAttendees(delete),
              repository.insertAttendees(insert)
          )
        }
  }

}
