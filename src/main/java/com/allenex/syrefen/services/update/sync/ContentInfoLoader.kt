/*
 * Builds one Completable that records the event's app and content locale, then makes sure a
 * content info record exists for that event and locale.
 */
package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.services.update.EventDataRequest
import com.allenex.syrefen.events.data.newContentLocale
import io.reactivex.Completable
import io.reactivex.Maybe

object ContentInfoLoader {

  fun load(
    data: EventDataRequest,
    repository: ContentRepository
  ): Completable =
      Completable.concatArray(
          repository.setValue(data.eventId, data.appLocale, data.contentLocale),
          repository.findInfo(data.eventId, data.contentLocale)
              .switchIfEmpty(Maybe.just(newContentLocale(data.eventId, data.contentLocale, data.appLocale))
                  .flatMap { repository.saveInfo(it).toMaybe() })
              .ignoreElement()
      )
}
