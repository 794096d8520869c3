/*
 * Reads an event's schedule. The content repository answers with a Boolean for the event, locale
 * and version. ScheduleFetcher turns true into Empty and false into an EventApi request by content
 * path, and ScheduleWrapper wraps the returned schedule as Result.Schedule. Signals are then
 * delivered on the IO scheduler. Equality comes from the request, so two operations for the same
 * request compare equal.
 */
package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.api.EventApi
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class ScheduleReadOperation(
        request: EventDataRequest,
        repository: ContentRepository,
        api: EventApi) : ReadOperation<ScheduleReadOperation.Result>(request) {

    sealed class Result : ReadOperation.Result {

        object Empty : Result()

        /**
         * The schedule entity is named by its full package because the nested Result.Schedule
         * class shadows the simple name.
         */
        class Schedule(val schedule: com.allenex.syrefen.api.content.entities.Schedule) : Result()
    }

    private val result: Single<Result> =
            repository.hasUpdatedSince(request.eventId, request.contentLocale, request.version)
                    .flatMap(ScheduleFetcher(api, request))
                    .observeOn(Schedulers.io())

    override fun subscribeActual(observer: SingleObserver<in Result>) = result.subscribe(observer)

    private class ScheduleFetcher(
            private val api: EventApi,
            private val request: EventDataRequest) : Function<Boolean, SingleSource<out Result>> {

        override fun apply(isUpToDate: Boolean): SingleSource<out Result> =
                if (isUpToDate) Single.just(Result.Empty)
                else api.getSchedule(request.contentPath).map(ScheduleWrapper)
    }

    private object ScheduleWrapper : Function<com.allenex.syrefen.api.content.entities.Schedule, Result> {

        override fun apply(it: com.allenex.syrefen.api.content.entities.Schedule) = Result.Schedule(it)
    }
}
