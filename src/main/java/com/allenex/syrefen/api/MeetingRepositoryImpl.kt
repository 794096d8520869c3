/*
 * Adapts the meeting endpoints of MobileApi to the MeetingApi interface, one MobileApi call per
 * method. Eight methods return the MobileApi Single or Completable unchanged. The seven
 * list-returning methods unwrap the response's items field and turn a missing list into an empty
 * one.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.common.entities.formatIso8601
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
import com.allenex.syrefen.api.network.MobileApi
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

/**
 * Holds no state besides mobileApi, so its methods can be called in any order.
 */
internal class MeetingRepositoryImpl(private val mobileApi: MobileApi) : MeetingApi {

    /**
     * The token is passed through untouched, and a null items list becomes an empty list, so
     * subscribers never receive null.
     */
    override fun getMeetings(id: Long, token: String): Single<List<Meeting>> = mobileApi.getMeetings(id, token)
        .map { it.items.orEmpty() }

    override fun getAllLocations(): Single<List<MeetingLocation>> = mobileApi.getMeetingLocations()
        .map { it.items.orEmpty() }

    override fun getAvailability(): Single<MeetingsAvailability> = mobileApi.getMeetingsAvailability()

    override fun getDuration(): Single<MeetingDuration> = mobileApi.getMinTimeSlot()

    override fun getLocation(): Single<MeetingLocation> = mobileApi.suggestPlace()

    /**
     * The constant true is always sent to getMeetingIntervals, and callers cannot change it.
     */
    override fun getAvailableIntervals(): Single<List<MeetingDayIntervals>> = mobileApi.getMeetingIntervals(true)
        .map { it.items.orEmpty() }

    override fun cancelMeetings(id: Long): Single<MeetingsCancelResponse> = mobileApi.cancelMeeting(id)

    override fun getScheduledDays(id: Long): Single<List<MeetingScheduledDay>> = mobileApi.getUserBookedTimeByDays(id)
        .map { it.items.orEmpty() }

    override fun createMeeting(request: MeetingCreateRequest): Single<MeetingCreateResponse> = mobileApi.createMeeting(request)

    override fun getUnavailableIntervals(id: Long): Single<List<MeetingUnavailableInterval>> = mobileApi.getUserDisabledTime(id)
        .map { it.items.orEmpty() }

    override fun coordinateMeeting(request: MeetingCoordinateRequest): Single<MeetingCoordinateResponse> = mobileApi.coordinateMeeting(request)

    override fun getDayIntervals(id: Long): Single<List<MeetingDayIntervals>> = mobileApi.getUserEnabledTime(id)
        .map { it.items.orEmpty() }

    /**
     * timeSlot may be null and is forwarded unchanged, and this method adds no default of its own.
     */
    override fun getMeetingDate(userFromId: Long, userToId: Long, timeSlot: Long?): Single<MeetingDate> {
        return mobileApi.suggestMeetingTime(userFromId, userToId, timeSlot)
    }

    /**
     * fromDate is turned into an ISO 8601 string with both formatIso8601 flags false, whereas the
     * poll and question queries pass true as the first flag.
     */
    override fun getLocationsOn(fromDate: Date): Single<List<MeetingLocation>> {
        return mobileApi.getAvailableMeetingPlaces(formatIso8601(fromDate, false, false))
            .map { it.items.orEmpty() }
    }

    /**
     * Completes without a value, so only the success or failure of the update reaches the caller.
     */
    override fun saveDaysIntervals(requestSend: MeetingDaysIntervalsRequestSend): Completable {
        return mobileApi.updateUserEnabledTime(requestSend)
    }
}
