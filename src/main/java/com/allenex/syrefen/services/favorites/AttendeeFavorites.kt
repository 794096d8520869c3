/*
 * Marks or unmarks one attendee as a favorite in the current event and reports that mark. Both
 * directions map the Events.Manager stream to an event id and pass it, with the fixed attendee id,
 * device id and ATTENDEE type, to FavoriteRepository. Writing uses only the first event, then
 * loads the attendee to log analytics chosen by role and new state.
 */
package com.allenex.syrefen.services.favorites

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.data.Attendee2
import com.allenex.syrefen.attendees.data.NameFormatter
import com.allenex.syrefen.favorites.FavoritesSync
import com.allenex.syrefen.favorites.data.FavoriteRepository
import com.allenex.syrefen.favorites.data.FavoriteType
import com.allenex.syrefen.services.event.Event2
import com.allenex.syrefen.services.event.Events
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class AttendeeFavorites(
  private val attendeeId: Long, private val deviceId: String,
  private val role: AttendeeRole,
  private val events: Events.Manager,
  private val favorites: FavoriteRepository,
  private val attendees: AttendeesRepository,
  private val analytics: Analytics) : FavoritesSync {

  /**
   * switchMap drops the old event's favorite stream whenever a new event arrives, so only the
   * latest event is followed.
   */
  override fun observeSyncEnabled(): Observable<Boolean> =
    events.event().map(EventIdSelector).switchMap(Function { eventId: Long ->
      favorites.observeFavorite(eventId, attendeeId, FavoriteType.ATTENDEE, deviceId)
    })

  /**
   * The attendee lookup serves only to get a name for analytics; ignoreElement discards it, so
   * callers see just completion or error.
   */
  override fun setSyncEnabled(isFavorite: Boolean): Completable =
    events.event().map(EventIdMapper).firstElement()
      .flatMap(Function { eventId: Long ->
        favorites.setFavorite(eventId, attendeeId, FavoriteType.ATTENDEE, deviceId, isFavorite)
          .andThen(attendees.findAttendeeInEvent(eventId, attendeeId))
      })
      .map(AttendeeNameMapper)
      .doOnSuccess(Consumer { name: String ->
        when (role) {
          // Favoriting logs logAttendeeAction and unfavoriting logs logAttendeeEvent, each tagged
          // with the role and a source label; roles other than ATTENDEE and SPEAKER log nothing.
          AttendeeRole.ATTENDEE -> {
            if (isFavorite) {
              analytics.logAttendeeAction(Analytics.AttendeeRole.ATTENDEE, name, "fromAttendee")
            } else {
              analytics.logAttendeeEvent(Analytics.AttendeeRole.ATTENDEE, name, "fromAttendee")
            }
          }
          AttendeeRole.SPEAKER -> {
            if (isFavorite) {
              analytics.logAttendeeAction(Analytics.AttendeeRole.SPEAKER, name, "fromSpeaker")
            } else {
              analytics.logAttendeeEvent(Analytics.AttendeeRole.SPEAKER, name, "fromSpeaker")
            }
          }
          else -> {
          }
        }
      })
      .ignoreElement()

  private object AttendeeNameMapper : Function<Attendee2, String> {

    override fun apply(attendee: Attendee2): String =
      NameFormatter.joinNames(attendee.firstName, attendee.lastName)
  }

  private object EventIdMapper : Function<Event2, Long> {

    override fun apply(event: Event2): Long =
      event.id
  }

  private object EventIdSelector : Function<Event2, Long> {

    override fun apply(event: Event2): Long =
      event.id
  }
}
