/*
 * Turns an app link whose first path segment is "attendee" into navigation to that attendee's
 * screen. handle reads the attendee id from the second segment and asks EventsManager for the open
 * event. It then looks the attendee up in that event through AttendeesRepository and sets an
 * AttendeeKey on the context's Flow on the main thread. Both dependencies come from Koin on first
 * use. An error in parsing or lookup ends the returned Completable with that error.
 */
package com.allenex.syrefen.ui.apppath

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.data.NameFormatter
import com.allenex.syrefen.services.event.Event2
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.ui.attendees.AttendeeKey
import flow.Flow
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import org.koin.core.KoinComponent
import org.koin.core.inject

class AttendeeUriHandler(
    private val context: Context
) : BaseUriHandler(), KoinComponent {

    private val events: EventsManager by inject()
    private val attendees: AttendeesRepository by inject()

    override fun canHandle(uri: Uri): Boolean {
        // A null or empty path gives no first segment, so the link is refused.
        return super.canHandle(uri) && uri.pathSegments?.firstOrNull() == "attendee"
    }

    override fun handle(uri: Uri, bundle: Bundle?): Completable {
        return Single.just(uri)
            .map(AttendeeIdParser)

            .flatMapCompletable { attendeeId ->
                events.open()
                    .map(AttendeeEventIdMapper)

                    .flatMap { eventId ->
                        attendees.findAttendeeInEvent(eventId, attendeeId)
                    }

                    .flatMapCompletable { attendee ->
                        Completable.fromAction {
                            // The key carries the joined first and last name and always the
                            // ATTENDEE role; subscribeOn runs this action on the main thread.
                            Flow.get(context)
                                .set(
                                    AttendeeKey(
                                        attendee.eventId,
                                        attendee.attendeeId,
                                        NameFormatter.joinNames(
                                            attendee.firstName,
                                            attendee.lastName
                                        ),
                                        AttendeeRole.ATTENDEE
                                    )
                                )
                        }.subscribeOn(AndroidSchedulers.mainThread())
                    }
            }
    }

    // The attendee id is the path segment that follows "attendee".
    private object AttendeeIdParser : Function<Uri, Long> {

        override fun apply(it: Uri): Long {
            // For "attendee/42" this gives 42; a missing or non-numeric segment throws inside map,
            // which fails the Completable.
            return it.pathSegments[1].toLong()
        }
    }

    private object AttendeeEventIdMapper : Function<Event2, Long> {

        override fun apply(it: Event2): Long {
            return it.id
        }
    }

    companion object
}
