/*
 * Maps strings data to either zero or one save job on the strings store.
 */
package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.events.EventStringsStore
import com.allenex.syrefen.services.update.EventDataRequest
import com.allenex.syrefen.services.update.operations.StringsOperation
import io.reactivex.Completable

object StringsLoader {
    /**
     * Empty gives an empty list, so the caller adds nothing to its batch. Strings gives a single
     * save keyed by the request's event ID and content locale.
     */
    fun load(
      request: EventDataRequest,
      data: StringsOperation.StringsData,
      repository: EventStringsStore
    ): List<Completable> = when (data) {
        is StringsOperation.StringsData.Empty -> emptyList()
        is StringsOperation.StringsData.Strings ->
           listOf(repository.save(request.eventId, request.contentLocale, data.strings))
    }
}
