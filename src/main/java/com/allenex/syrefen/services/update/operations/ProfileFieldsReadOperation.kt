/*
 * Reads an event's profile field groups. The content repository answers with a Boolean for the
 * event, locale and version. ProfileFieldsFetcher returns Empty when it is true and otherwise
 * calls ProfileFieldsApi with the request's content path. ProfileFieldsMapper wraps the returned
 * groups as Result.ProfileFields. Unlike the map and schedule reads, no scheduler switch is
 * applied, so results arrive on whatever thread the upstream sources emit on.
 */
package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.api.ProfileFieldsApi
import com.allenex.syrefen.api.content.entities.ProfileFieldGroup
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class ProfileFieldsReadOperation(
        request: EventDataRequest,
        repository: ContentRepository,
        api: ProfileFieldsApi) : ReadOperation<ProfileFieldsReadOperation.Result>(request) {

    sealed class Result : ReadOperation.Result {

        object Empty : Result()

        class ProfileFields(@JvmField val groups: List<ProfileFieldGroup>) : Result()
    }

    private val result: Single<Result> =
            repository.hasUpdatedSince(request.eventId, request.contentLocale, request.version)
                    .flatMap(ProfileFieldsFetcher(api, request))

    override fun subscribeActual(observer: SingleObserver<in Result>) = result.subscribe(observer)

    private class ProfileFieldsFetcher(
            private val api: ProfileFieldsApi,
            private val request: EventDataRequest) : Function<Boolean, SingleSource<out Result>> {

        // Errors from the repository or the API call pass through unchanged to the subscriber.
        override fun apply(isUpToDate: Boolean): SingleSource<out Result> =
                if (isUpToDate) Single.just(Result.Empty)
                else api.getProfileFieldGroups(request.contentPath).map(ProfileFieldsMapper)
    }

    private object ProfileFieldsMapper : Function<List<ProfileFieldGroup>, Result> {

        override fun apply(it: List<ProfileFieldGroup>) = Result.ProfileFields(it)
    }
}
