/*
 * Stores favorites of sessions and attendees per event and device through SQLDelight queries and
 * exposes them as RxJava streams. Reads are wrapped in Single.fromCallable or a query Observable,
 * so nothing touches the database until subscription. setFavorite handles user toggles: inside one
 * transaction it reads the existing row, then inserts it, un-deletes it, flags it as deleted or
 * removes it, depending on the row's deleted flag and whether it has a serverId. createFavorite
 * upserts rows that carry a server id, while deleteSynced and removeFavorite delete directly; each
 * call converts FavoriteType to the database enum with asDbEntity.
 */
package com.allenex.syrefen.favorites.data

import com.allenex.syrefen.db.sqldelight.FavoriteQueries
import com.allenex.syrefen.db.sqldelight.executeInBatch
import com.allenex.syrefen.log.Logger2 as Logger
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToOne
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import java.util.concurrent.atomic.AtomicLong

class DefaultFavoritesRepository constructor(
    private val favoriteQueries: FavoriteQueries
) : FavoriteRepository {

    /**
     * Per-instance sequence that tags the log lines of one setFavorite call; getAndIncrement keeps
     * numbers unique across threads, giving 1, 2, 3 to the first three calls.
     */
    private val operationCounter = AtomicLong(1)

    override fun observeFavorite(
        eventId: Long,
        entityId: Long,
        type: FavoriteType,
        deviceId: String
    ): Observable<Boolean> {
        // asObservable re-runs the query and emits again whenever SQLDelight is notified that its
        // tables changed, and mapToOne turns each result into one Boolean; the second argument is
        // the literal false, the same value isFavorite passes.
        return favoriteQueries.isFavorite(eventId, false, deviceId, entityId, type.asDbEntity())
            .asObservable()
            .mapToOne()
    }

    override fun isFavorite(
        eventId: Long,
        entityId: Long,
        type: FavoriteType,
        deviceId: String
    ): Single<Boolean> = Single.fromCallable {
        // One-shot form of observeFavorite: the query runs once per subscription, and executeAsOne
        // throws, failing the Single, unless exactly one row comes back.
        favoriteQueries.isFavorite(eventId, false, deviceId, entityId, type.asDbEntity())
            .executeAsOne()
    }

    override fun getFavorites(eventId: Long, deviceId: String): Single<List<Favorite>> {
        return Single.fromCallable {
            // favoriteMapper builds a Favorite from each row, so the list carries no row ids.
            favoriteQueries.selectFavoritesByType(eventId, deviceId, favoriteMapper)
                .executeAsList()
        }
    }

    override fun setFavorite(
        eventId: Long,
        entityId: Long,
        type: FavoriteType,
        deviceId: String,
        isFavorite: Boolean
    ): Completable = Completable.fromAction {
        // The lookup and the write chosen from its result run in one transaction, so they are
        // applied together.
        favoriteQueries.transaction {
            val existingFavorite =
                favoriteQueries.selectFavorite(
                    eventId,
                    deviceId,
                    entityId,
                    type.asDbEntity()
                )
                    .executeAsOneOrNull()

            val operationId = operationCounter.getAndIncrement()

            Logger.debug("Favorite", "---> %s", operationId)

            Logger.debug(
                "Favorite",
                "---> %s Set favorite [event=%s, entity=%s, type=%s, device=%s]: %s",
                operationId, eventId, entityId, type, deviceId, isFavorite
            )

            Logger.debug("Favorite", "---> %s", operationId)

            // Turning on: a missing row is inserted with no serverId and no updateTime, a row
            // flagged deleted is flagged back, and a live row is left alone, so repeating the call
            // changes nothing.
            if (isFavorite) {
                when {
                    existingFavorite == null -> {
                        Logger.debug(
                            "Favorite",
                            "<--- %s No previous entries. Inserting new entry.",
                            operationId
                        )
                        favoriteQueries.insertFavorite(
                            eventId = eventId,
                            serverId = null,
                            type = type.asDbEntity(),
                            entityId = entityId,
                            deviceId = deviceId,
                            isDeleted = false,
                            updateTime = null
                        )
                    }

                    existingFavorite.isDeleted -> {
                        Logger.debug(
                            "Favorite",
                            "<--- %s Previous entry exists and deleted. Marking entry as non deleted.",
                            operationId
                        )
                        Logger.debug("Favorite", "<--- %s", operationId)

                        favoriteQueries.updateDeleted(isDeleted = false, id = existingFavorite.id)
                    }

                    else -> {
                        Logger.debug(
                            "Favorite",
                            "<--- %s Previous entry exists and not deleted. Do nothing.",
                            operationId
                        )
                        Logger.debug("Favorite", "<--- %s", operationId)
                    }
                }
            } else {
                // Turning off depends on serverId: a row that has one is only flagged deleted, or
                // left flagged, while a row without one is removed. For example, a live row with a
                // non-null serverId goes to updateDeleted(true), but the same row with a null
                // serverId goes to deleteByEvent.
                when {
                    existingFavorite == null -> {
                        Logger.debug(
                            "Favorite",
                            "<--- %s No previous entries. Do nothing.",
                            operationId
                        )
                        Logger.debug("Favorite", "<--- %s", operationId)
                    }

                    existingFavorite.isDeleted -> {
                        if (existingFavorite.serverId != null) {
                            Logger.debug(
                                "Favorite",
                                "<--- %s Previous entry exists and deleted. Entity is synced. Do nothing.",
                                operationId
                            )
                            Logger.debug("Favorite", "<--- %s", operationId)
                        } else {
                            Logger.debug(
                                "Favorite",
                                "<--- %s Previous entry exists and deleted. Entity is not synced. Delete local entity.",
                                operationId
                            )
                            Logger.debug("Favorite", "<--- %s", operationId)

                            // The argument is the row id taken from selectFavorite.
                            favoriteQueries.deleteByEvent(existingFavorite.id)
                        }
                    }

                    else -> {
                        if (existingFavorite.serverId != null) {
                            Logger.debug(
                                "Favorite",
                                "<--- %s Previous entry exists and not deleted. Entity is synced. Marking entry as deleted.",
                                operationId
                            )
                            Logger.debug("Favorite", "<--- %s", operationId)

                            favoriteQueries.updateDeleted(
                                isDeleted = true, id = existingFavorite.id
                            )
                        } else {
                            Logger.debug(
                                "Favorite",
                                "<--- %s Previous entry exists and not deleted. Entity is not synced. Delete local entity.",
                                operationId
                            )
                            Logger.debug("Favorite", "<--- %s", operationId)

                            favoriteQueries.deleteByEvent(existingFavorite.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads once through selectFavorites rather than selectFavoritesByType; as a Single it emits
     * one snapshot and does not follow later changes.
     */
    override fun observeFavorites(eventId: Long, deviceId: String): Single<List<Favorite>> {
        return Single.fromCallable {
            favoriteQueries.selectFavorites(eventId, deviceId, favoriteMapper)
                .executeAsList()
        }
    }

    override fun createFavorite(
        eventId: Long,
        entityId: Long,
        type: FavoriteType,
        serverId: String,
        deviceId: String,
        updateTime: Date?
    ): Completable {
        return Completable.fromAction {
            // Upsert for a row that arrives with a serverId: an existing row for the same event,
            // device, entity and type gets only its serverId and updateTime set, and no isDeleted
            // value is passed; otherwise a new non-deleted row is inserted.
            favoriteQueries.transaction {
                val existingFavorite =
                    favoriteQueries.selectFavorite(
                        eventId,
                        deviceId,
                        entityId,
                        type.asDbEntity()
                    )
                        .executeAsOneOrNull()

                if (existingFavorite != null) {
                    favoriteQueries.updateTime(
                        serverId = serverId,
                        updateTime = updateTime,
                        id = existingFavorite.id
                    )
                } else {
                    favoriteQueries.insertFavorite(
                        eventId = eventId,
                        serverId = serverId,
                        type = type.asDbEntity(),
                        entityId = entityId,
                        deviceId = deviceId,
                        isDeleted = false,
                        updateTime = updateTime
                    )
                }
            }
        }
    }

    override fun deleteSynced(serverId: String): Completable {
        return Completable.fromAction {
            // Matches on serverId alone and runs outside a transaction.
            favoriteQueries.deleteByDevice(serverId)
        }
    }

    override fun removeFavorite(eventId: Long, entityId: Long, type: FavoriteType): Completable {
        return Completable.fromAction {
            // No deviceId is passed, so the query is keyed by event, entity and type only.
            favoriteQueries.deleteFavorite(eventId, entityId, type.asDbEntity())
        }
    }

    override fun executeBatch(operations: Collection<Completable>): Completable =
        favoriteQueries.executeInBatch(operations)
}
