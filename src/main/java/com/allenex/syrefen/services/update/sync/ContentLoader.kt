/*
 * Produces one Completable that deletes the stored info for an event and content locale, then
 * saves a version record for the request's version.
 */
package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.services.update.EventDataRequest
import com.allenex.syrefen.events.data.newContentVersion
import io.reactivex.Completable

object ContentLoader {
  fun load(data: EventDataRequest, repository: ContentRepository): Completable {
    // concatArray subscribes in order, so saveUpdate starts only after deleteInfo completes.
    return Completable.concatArray(
        repository.deleteInfo(data.eventId, data.contentLocale),
        repository.saveUpdate(newContentVersion(data.eventId, data.contentLocale, data.version))
    )
  }
}
