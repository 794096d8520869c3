/*
 * Downloads the event's localized string table when the stored content is outdated and wraps it as
 * StringsData. Both the up-to-date case and any failure produce Empty. Because errors are replaced
 * this way, a failed check or download never fails the batch zip and looks the same as an
 * up-to-date result.
 */
package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.api.EventApi
import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class StringsOperation(request: EventDataRequest, repository: ContentRepository, api: EventApi):
	ReadOperation<StringsOperation.StringsData>(request) {
	sealed class StringsData : ReadOperation.Result {
		class Strings(val strings: EventStrings) : StringsData()
		object Empty : StringsData()
	}

	private object StringsMapper: Function<EventStrings, StringsData> {
		override fun apply(strings: EventStrings) = StringsData.Strings(strings)
	}

	/**
	 * hasUpdatedSince returns whether the stored version already matches; true means nothing is
	 * downloaded and Empty is emitted.
	 */
	private val result = repository.hasUpdatedSince(request.eventId, request.contentLocale, request.version).
			flatMap { isUpToDate ->
				if (isUpToDate) Single.just<StringsData>(StringsData.Empty)
				else api.getEventStrings(request.contentPath).map(StringsMapper)
			}.
			onErrorReturnItem(StringsData.Empty).
			observeOn(Schedulers.io())

	/**
	 * Each subscriber resubscribes the same prepared chain, repeating the version check and any
	 * download.
	 */
	override fun subscribeActual(observer: SingleObserver<in StringsData>) {
		result.subscribe(observer)
	}
}
