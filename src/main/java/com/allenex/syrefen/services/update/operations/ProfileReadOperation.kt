/*
 * Loads the signed-in user's profile for an event. Credentials that pass ValidCredentialsFilter
 * are used to fetch the profile from UserApi, and the profile is wrapped as Loaded. ErrorMapper
 * maps errors from anywhere upstream, so the Single ends with Loaded, Empty or Error rather than
 * failing. Credentials that are filtered out become Empty through toSingle.
 */
package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.exception.isUnauthorized
import com.allenex.syrefen.api.mobile.entities.Profile
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.MaybeSource
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class ProfileReadOperation(
        request: EventDataRequest,
        tokens: AuthTokensRepository,
        api: UserApi) : ReadOperation<ProfileReadOperation.Result>(request) {

    sealed class Result : ReadOperation.Result {

        class Loaded(val profile: Profile) : Result()

        object Empty : Result()

        object Error : Result()
    }

    private val result: Single<Result> = tokens.getCredentials(request.eventId)
            .filter(ValidCredentialsFilter)
            .flatMap(ProfileFetcher(api))
            .map(ProfileWrapper)
            .onErrorReturn(ErrorMapper)
            .toSingle(Result.Empty)

    override fun subscribeActual(observer: SingleObserver<in Result>) = result.subscribe(observer)

    // A profile id of -1 means there is no signed-in profile.
    private object ValidCredentialsFilter : Predicate<AuthTokensRepository.Credentials> {

        // Both checks must hold: profile 42 with an empty token is dropped, and the result is
        // Empty.
        override fun test(it: AuthTokensRepository.Credentials) = it.profileId != -1L && it.token.isNotEmpty()
    }

    private class ProfileFetcher(
            private val api: UserApi) : Function<AuthTokensRepository.Credentials, MaybeSource<out Profile>> {

        override fun apply(credentials: AuthTokensRepository.Credentials) =
                api.getProfile(credentials.profileId, credentials.token).toMaybe()
    }

    private object ProfileWrapper : Function<Profile, Result> {

        override fun apply(it: Profile) = Result.Loaded(it)
    }

    private object ErrorMapper : Function<Throwable, Result> {

        /**
         * Only unauthorized failures are reported as Error; any other failure looks the same as
         * having no profile.
         */
        override fun apply(throwable: Throwable) =
                if (throwable.isUnauthorized()) Result.Error else Result.Empty
    }
}
