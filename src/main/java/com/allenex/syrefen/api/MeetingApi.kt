/*
 * Declares the meeting contract: listing a user's meetings for an event, coordinating and creating
 * meetings, and reading locations, availability, duration, scheduled days and time intervals.
 * Every method returns an RxJava Single except saveDaysIntervals, which returns a Completable.
 * Several reads, such as getAvailability, getDuration and getLocation, take no user or event id at
 * all.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.mobile.entities.Meeting
import com.allenex.syrefen.api.mobile.entities.MeetingDate
import com.allenex.syrefen.api.mobile.entities.MeetingDayIntervals
import com.allenex.syrefen.api.mobile.entities.MeetingDuration
import com.allenex.syrefen.api.mobile.entities.MeetingLocation
import com.allenex.syrefen.api.mobile.entities.MeetingScheduledDay
import com.allenex.syrefen.api.mobile.entities.MeetingUnavailableInterval
import com.allenex.syrefen.api.mobile.entities.MeetingsAvailability
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCoordinateRequest
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCoordinateResponse
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCreateRequest
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCreateResponse
import com.allenex.syrefen.api.mobile.entities.operations.MeetingDaysIntervalsRequestSend
import com.allenex.syrefen.api.mobile.entities.operations.MeetingsCancelResponse
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

interface MeetingApi {
  fun getMeetings(userId: Long, eventId: String): Single<List<Meeting>>

  /**
   * meetingDayId is nullable, so a caller may ask for a meeting's date without naming a specific
   * day.
   */
  fun getMeetingDate(
    userId: Long,
    meetingId: Long,
    meetingDayId: Long?,
  ): Single<MeetingDate>

  fun coordinateMeeting(
    request: MeetingCoordinateRequest,
  ): Single<MeetingCoordinateResponse>

  fun createMeeting(request: MeetingCreateRequest): Single<MeetingCreateResponse>

  /**
   * Returns the locations filtered by a java.util.Date, unlike getAllLocations, which takes no
   * filter.
   */
  fun getLocationsOn(date: Date): Single<List<MeetingLocation>>

  fun getAllLocations(): Single<List<MeetingLocation>>

  fun getUnavailableIntervals(userId: Long): Single<List<MeetingUnavailableInterval>>

  fun getAvailability(): Single<MeetingsAvailability>

  /**
   * Takes only a user id and returns a response object rather than a Completable, so callers can
   * read what the cancellation returned.
   */
  fun cancelMeetings(userId: Long): Single<MeetingsCancelResponse>

  fun getDuration(): Single<MeetingDuration>

  fun getScheduledDays(userId: Long): Single<List<MeetingScheduledDay>>

  fun getLocation(): Single<MeetingLocation>

  fun getAvailableIntervals(): Single<List<MeetingDayIntervals>>

  fun getDayIntervals(userId: Long): Single<List<MeetingDayIntervals>>

  /**
   * Completes with no value: a subscriber sees only success or an error.
   */
  fun saveDaysIntervals(request: MeetingDaysIntervalsRequestSend): Completable
}
