/*
 * Turns a profile fields read result into tasks: Empty gives none, ProfileFields gives one that
 * replaces the field groups for the event and content locale.
 */
package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.profile.data.ProfileFieldDao
import com.allenex.syrefen.services.update.EventDataRequest
import com.allenex.syrefen.services.update.operations.ProfileFieldsReadOperation
import io.reactivex.Completable

/**
 * Unlike the other task builders, replaceFieldGroups is called while the list is built, not on
 * subscription.
 */
fun createTasks(
    request: EventDataRequest,
    data: ProfileFieldsReadOperation.Result,
    repository: ProfileFieldDao
): List<Completable> = when (data) {
    is ProfileFieldsReadOperation.Result.Empty -> emptyList()
    is ProfileFieldsReadOperation.Result.ProfileFields -> listOf(
        repository.replaceFieldGroups(
            eventId = request.eventId,
            language = request.contentLocale,
            groups = data.groups
        )
    )
}
