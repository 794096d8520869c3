/*
 * Sends accept or decline calls for an attendee to the chat server, then writes the returned
 * room's invitation status into the repository. Running operations sit in a BehaviorRelay map
 * keyed by the attendee id as a string, and a second request for the same key gets the running
 * Completable instead of a new server call. Accept and decline share that key, so calling one
 * while the other runs returns the one already running. The entry is removed when the shared
 * stream finishes, errors or is disposed.
 */
package com.allenex.syrefen.chats.service

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Function

class ChatInvitationManager(
    private val chatsServer: GarneVan.GarneVanServer, private val chatsStore: ChatServiceRepository) {

  /**
   * Starts empty and is only replaced whole, under the monitor, by storeOperation and
   * clearOperation.
   */
  private val operations = BehaviorRelay.createDefault(emptyMap<String, Completable>())

  fun acceptInvite(attendeeId: Long): Completable =
      with(attendeeId.toString()) { getOrStartOperation(this, chatsServer.accept(this).flatMapCompletable { chatsStore.setRoomInvitationStatus(it.id, it.status.asInvitationStatus()) }) }

  fun declineInvite(attendeeId: Long): Completable =
      with(attendeeId.toString()) { getOrStartOperation(this, chatsServer.decline(this).flatMapCompletable { chatsStore.setRoomInvitationStatus(it.id, it.status.asInvitationStatus()) }) }

  /**
   * The relay replays its latest map, so a new subscriber first gets the current state, then one
   * value on every change.
   */
  fun isInviteInProgress(attendeeId: Long): Observable<Boolean> = operations.map(ContainsKeyMapper(attendeeId))

  private class ContainsKeyMapper(private val attendeeId: Long): Function<Map<String, Completable>, Boolean> {

    override fun apply(it: Map<String, Completable>): Boolean = it.containsKey(attendeeId.toString())
  }

  // Reuses a running operation for the same attendee; a new one is removed from the map once it finishes.
  @Synchronized
  private fun getOrStartOperation(key: String, operation: Completable): Completable =
      operations.value
          .orEmpty()[key]
          ?: operation.toObservable<Any>().share().flatMapCompletable(CompletableEmptyMapper).doFinally { clearOperation(key) }.also { storeOperation(key, it) }

  @Synchronized
  private fun storeOperation(key: String, operation: Completable) {
    // plus builds a new map, so each subscriber receives a fresh snapshot rather than a changed
    // one.
    operations.value.orEmpty().plus(Pair(key, operation)).let { operations.accept(it) }
  }

  @Synchronized
  private fun clearOperation(key: String) {
    operations.value.orEmpty().minus(key).let { operations.accept(it) }
  }
  /**
   * Maps any item to a source that completes at once, so the result follows the shared stream's
   * completion or error.
   */
  private object CompletableEmptyMapper: Function<Any, CompletableSource> {

    override fun apply(it: Any): CompletableSource = Completable.complete()
  }
}
