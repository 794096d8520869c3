/*
 * Reads the signed-in user's meetings for an event. Stored credentials are reduced to their token,
 * and an empty token is dropped. ProfileMeetingsFetcher then looks up the event's profile and
 * requests that profile's meetings with the token, pairing them with the profile id. Any step that
 * ends without a value (no credentials, an empty token or no profile) becomes Result.Empty through
 * toSingle.
 */
package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.api.MeetingApi
import com.allenex.syrefen.api.exception.isUnauthorized
import com.allenex.syrefen.api.mobile.entities.Meeting
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class MeetingsReadOperation(
        request: EventDataRequest,
        tokens: AuthTokensRepository,
        repository: ProfileRepository,
        api: MeetingApi) : ReadOperation<MeetingsReadOperation.Result>(request) {

    sealed class Result : ReadOperation.Result {

        object Empty : Result()

        class Meetings(val profileId: Long, val meetings: List<Meeting>) : Result()
    }

    /**
     * Errors from the credentials lookup or the profile lookup are not recovered; only the
     * meetings request has its own recovery.
     */
    private val result: Single<Result> = tokens.getCredentials(request.eventId)
            .map(TokenExtractor)
            .filter(NonEmptyFilter)
            .flatMap(ProfileMeetingsFetcher(repository, request, api))
            .toSingle(Result.Empty)

    override fun subscribeActual(observer: SingleObserver<in Result>) = result.subscribe(observer)

    private object TokenExtractor : Function<AuthTokensRepository.Credentials, String> {

        override fun apply(it: AuthTokensRepository.Credentials) = it.token
    }

    private object NonEmptyFilter : Predicate<String> {

        /**
         * An empty token ends the chain here, so no profile lookup or meetings request is made.
         */
        override fun test(it: String) = it.isNotEmpty()
    }

    private class ProfileMeetingsFetcher(
            private val repository: ProfileRepository,
            private val request: EventDataRequest,
            private val api: MeetingApi) : Function<String, MaybeSource<out Result>> {

        /**
         * The profile id is captured in the flatMap so MeetingsMapper can pair it with the list;
         * for example, profile 7 with three meetings gives Meetings(7, those three).
         */
        override fun apply(token: String): MaybeSource<out Result> =
                repository.findByEvent(request.eventId)
                        .map(ProfileIdExtractor)
                        .flatMap { profileId ->
                            api.getMeetings(profileId, token).toMaybe()
                            .map(MeetingsMapper(profileId))
                            .onErrorResumeNext(ErrorRecovery)
                        }

        private object ProfileIdExtractor: Function<ProfileEntity, Long> {

            override fun apply(it: ProfileEntity) = it.id
        }

        private class MeetingsMapper(private val profileId: Long) : Function<List<Meeting>, Result> {

            override fun apply(meetings: List<Meeting>): Result = Result.Meetings(profileId, meetings)
        }

        // An unauthorized session yields no meetings instead of failing the read.
        private object ErrorRecovery : Function<Throwable, Maybe<Result>> {

            /**
             * Any other error is passed on, so the whole operation fails with it.
             */
            override fun apply(throwable: Throwable): Maybe<Result> =
                    if (throwable.isUnauthorized()) Maybe.just(Result.Empty) else Maybe.error(throwable)
        }
    }
}
