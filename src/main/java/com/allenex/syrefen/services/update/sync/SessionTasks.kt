package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.api.content.entities.hasProfile
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.profile.data.toDbEntity
import com.allenex.syrefen.services.update.EventDataRequest
import com.allenex.syrefen.services.update.operations.ProfileReadOperation
import io.reactivex.Completable
import io.reactivex.Single

/**
 * When the event components have no profile, or the profile read errored, the only task enables
 * notifications and the data is ignored. A loaded profile is saved only if stored credentials
 * exist and hold a token; otherwise the Maybe is empty and the task completes without saving.
 * Empty checks the stored token against the stored profile.
 */
fun createTasks(
    request: EventDataRequest,
    data: ProfileReadOperation.Result,
    authService: AuthService,
    profilesRepository: ProfileRepository,
    tokensRepository: AuthTokensRepository
): List<Completable> = if (!request.settings.components.hasProfile()) listOf(
    authService.setNotifications(request.eventId, true)
) else when (data) {
    is ProfileReadOperation.Result.Error -> listOf(
        authService.setNotifications(request.eventId, true)
    )
    is ProfileReadOperation.Result.Loaded -> listOf(
        Single.just(data.profile)
            .map { it.toDbEntity(request.eventId) }
            .flatMapMaybe { profile ->
                tokensRepository.getCredentials(request.eventId)
                    .filter { it.hasToken() }
                    .map { profile }
            }
            .flatMapCompletable { profilesRepository.saveProfile(it) }
    )
    is ProfileReadOperation.Result.Empty -> listOf(
        // Fails when a token is stored but no profile exists for it
        tokensRepository.hasCredentials(request.eventId)
            .flatMap { hasToken ->
                profilesRepository.findByEvent(request.eventId)
                    .map { true }
                    .toSingle(false)
                    .map { hasProfile -> hasToken && !hasProfile }
            }
            .flatMapCompletable { error ->
                if (error)
                    // Raised only when a token is stored and no profile is found, which fails this
                    // task.
                    Completable.error(Exception("No profile for token found"))
                else Completable.complete()
            }
    )
}
