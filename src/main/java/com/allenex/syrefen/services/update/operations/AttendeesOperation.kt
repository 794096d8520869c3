/*
 * Downloads the attendee list for an event and wraps it as AttendeesData. The value emitted by
 * countAttendees becomes the Date sent with the request. Before the request, the stored
 * authorization token is Base64-decoded and decrypted with the event id.
 */
package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.api.AttendeesApi
import com.allenex.syrefen.api.mobile.entities.Attendee
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.decrypt
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okio.ByteString.Companion.decodeBase64
import java.util.Date

class AttendeesOperation(request: EventDataRequest, api: AttendeesApi, repository: AttendeesRepository):
	ReadOperation<AttendeesOperation.AttendeesData>(request) {
	class AttendeesData(val attendees: List<Attendee>) : ReadOperation.Result

	private object AttendeesMapper : Function<List<Attendee>, AttendeesData> {
		override fun apply(attendees: List<Attendee>) = AttendeesData(attendees)
	}

	/**
	 * countAttendees is called when the operation is built, but the token is read and decrypted
	 * only after that Single emits, during subscription.
	 */
	private val result = repository.countAttendees(request.eventId, request.contentLocale).flatMap { time ->
		// Attendees API requires authorization token.
		val token = request.settings.settings?.
				authorizationToken?.
				decodeBase64()?.
				toByteArray()?.
				let { decrypt(it, eventId = request.eventId.toString()) }

		// A null anywhere in the token chain, including Base64 that okio cannot decode, yields an
		// empty list and a debug log instead of an error.
		if (token != null) api.getAttendees(token, request.eventId, request.contentLocale, Date(time))
		else Single.just<List<Attendee>>(emptyList<Attendee>()).also {
			Logger2.debug("EventUpdate", "Unable to download attendees: authorization token for event ${request.eventId} is null")
		}

	}.map(AttendeesMapper).observeOn(Schedulers.io())

	override fun subscribeActual(observer: SingleObserver<in AttendeesData>) {
		result.subscribe(observer)
	}
}
