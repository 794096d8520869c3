/*
 * Adds invitation helpers that look up the session through session() and call into it; when no
 * session exists the Maybe is empty, so the result emits nothing or just completes.
 */
package com.allenex.syrefen.chats.service

import io.reactivex.Completable
import io.reactivex.Observable

fun ChatService.isInviteInProgress(profileId: Long, attendeeId: Long): Observable<Boolean> =
    session(profileId).flatMapObservable { it.observeAttendeeOnline(attendeeId) }

fun ChatService.acceptInvite(profileId: Long, attendeeId: Long): Completable =
    session(profileId).flatMapCompletable { it.removeAttendee(attendeeId) }

fun ChatService.declineInvite(profileId: Long, attendeeId: Long): Completable =
    session(profileId).flatMapCompletable { it.inviteAttendee(attendeeId) }
