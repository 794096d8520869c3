/*
 * Writes the results of an update batch into local storage. Each read result is routed by its
 * runtime type to a loader or createTasks call that returns a list of Completables. These lists
 * are flattened, the content info and content version writes are appended, and the whole list goes
 * to executeInBatch on the database. Settings are written only after that batch completes.
 */
package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase
import com.allenex.syrefen.db.sqldelight.executeInBatch
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.events.EventSettingsStore
import com.allenex.syrefen.events.EventStringsStore
import com.allenex.syrefen.maps.data.MapRepository
import com.allenex.syrefen.maps.data.MapStorage
import com.allenex.syrefen.meetings.data.MeetingRepository
import com.allenex.syrefen.profile.data.ProfileFieldDao
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.schedule.data.ScheduleRecordDao
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.schedule.data.TagDao
import com.allenex.syrefen.services.update.operations.AttendeesOperation
import com.allenex.syrefen.services.update.operations.GlobalMapOperation
import com.allenex.syrefen.services.update.operations.IndoorMapsOperation
import com.allenex.syrefen.services.update.operations.MapsReadOperation
import com.allenex.syrefen.services.update.operations.MeetingsReadOperation
import com.allenex.syrefen.services.update.operations.ProfileFieldsReadOperation
import com.allenex.syrefen.services.update.operations.ProfileReadOperation
import com.allenex.syrefen.services.update.operations.ReadOperation
import com.allenex.syrefen.services.update.operations.ScheduleReadOperation
import com.allenex.syrefen.services.update.operations.StringsOperation
import com.allenex.syrefen.services.update.operations.TagsUpdateStep
import com.allenex.syrefen.services.update.operations.UpdateBatch
import io.reactivex.Completable

/**
 * The type, not the name, tells which store a field is. For example, tagsRepository holds a
 * ScheduleRecordDao, advertisementsRepository a TagDao and locationsRepository a MapRepository.
 */
class UpdateLoader(
        private val sqlDelight: SyrefenDatabase,
        private val authService: AuthService,
        private val tokensRepository: AuthTokensRepository,
        private val attendeesRepository: AttendeesRepository,
        private val sessionsRepository: SessionDao,
        private val advertisementsRepository: TagDao,
        private val locationsRepository: MapRepository,
        private val tagsRepository: ScheduleRecordDao,
        private val meetingsRepository: MeetingRepository,
        private val mapsRepository: MapStorage,
        private val settingsRepository: EventSettingsStore,
        private val stringsRepository: EventStringsStore,
        private val contentInfoRepository: ContentRepository,
        private val profilesRepository: ProfileRepository,
        private val profileSettingsRepository: ProfileFieldDao
) {
    /**
     * andThen subscribes to the settings write only after the batch completes. If the batch
     * signals an error, that error is passed on and settings are not written.
     */
    fun load(data: UpdateBatch): Completable {
        return sqlDelight
                .executeInBatch(allUpdates(data))
                .andThen(settingsUpdate(data))
    }

  /**
   * Kept outside the database batch, so settings go through EventSettingsStore on their own.
   */
  private fun settingsUpdate(data: UpdateBatch): Completable {
    return SettingsLoader.load(data.request, settingsRepository)
  }

  /**
   * Operation writes come first, in the order of data.operations with each operation's own list
   * kept in order, followed by content info and then content version. Two operations yielding 3
   * and 2 Completables give a list of 7.
   */
  private fun allUpdates(data: UpdateBatch): List<Completable> {
        return data.operations
                .map { updateExecution(data, it) }
                .flatten() + listOf(
                    contentInfoUpdate(data),
                    contentLocaleUpdate(data)
                )
    }

  /**
   * Writes the app and content locale and ensures a content info record exists for this request.
   */
  private fun contentInfoUpdate(data: UpdateBatch): Completable {
    return ContentInfoLoader.load(data.request, contentInfoRepository)
  }

  /**
   * Deletes the info for the request's event and content locale, then saves the version record.
   */
  private fun contentLocaleUpdate(data: UpdateBatch): Completable {
    return ContentLoader.load(data.request, contentInfoRepository)
  }

  /**
   * The first matching branch wins, so a result that is several of these types goes to the
   * earliest one. Any type not listed falls to else and gives an empty list, so nothing is written
   * for it.
   */
  private fun updateExecution(update: UpdateBatch, data: ReadOperation.Result): List<Completable> {
        return when (data) {
            is AttendeesOperation.AttendeesData -> attendeeUpdates(data)
            is ProfileReadOperation.Result -> authUpdates(update, data)
            is ScheduleReadOperation.Result -> sessionUpdates(update, data)
            is IndoorMapsOperation.MapsData -> indoorMapUpdates(update, data)
            is MapsReadOperation.Result -> mapEntityUpdates(update, data)
            is GlobalMapOperation.GlobalMapData -> globalMapUpdates(update, data)
            is MeetingsReadOperation.Result -> meetingUpdates(update, data)
            is TagsUpdateStep.TagsResult -> tagUpdates(update, data)
            is ProfileFieldsReadOperation.Result -> profileFieldUpdates(update, data)
            is StringsOperation.StringsData -> stringUpdates(update, data)
            else -> emptyList()
        }
    }

    /**
     * One delete-then-insert Completable per chunk of up to 500 attendees.
     */
    private fun attendeeUpdates(data: AttendeesOperation.AttendeesData): List<Completable> {
        return AttendeeBatches.create(data, attendeesRepository)
    }

    /**
     * Profile results are written with three stores: the auth service, profiles and tokens.
     */
    private fun authUpdates(
            data: UpdateBatch,
            op: ProfileReadOperation.Result
    ): List<Completable> {
        return createTasks(data.request, op, authService, profilesRepository, tokensRepository)
    }

    /**
     * Schedule results are written with the SessionDao, TagDao and MapRepository fields.
     */
    private fun sessionUpdates(
            data: UpdateBatch,
            op: ScheduleReadOperation.Result
    ): List<Completable> {
        return createTasks(data.request, op, sessionsRepository, advertisementsRepository, locationsRepository)
    }

    /**
     * Gives zero or two Completables, depending on whether the global map data is Empty.
     */
    private fun globalMapUpdates(
      data: UpdateBatch,
      op: GlobalMapOperation.GlobalMapData
    ): List<Completable> {
        return MapsLoader.load(data.request, op, mapsRepository)
    }

    /**
     * Indoor maps and map entities both write to mapsRepository; only the result type passed to
     * createTasks differs.
     */
    private fun indoorMapUpdates(
            data: UpdateBatch,
            op: IndoorMapsOperation.MapsData
    ): List<Completable> {
        return createTasks(data.request, op, mapsRepository)
    }

    /**
     * Same store as indoor maps, with the MapsReadOperation result.
     */
    private fun mapEntityUpdates(
            data: UpdateBatch,
            op: MapsReadOperation.Result
    ): List<Completable> {
      return createTasks(data.request, op, mapsRepository)
    }

    /**
     * Meeting results go to the meeting repository only.
     */
    private fun meetingUpdates(data: UpdateBatch, op: MeetingsReadOperation.Result): List<Completable> {
        return createTasks(data.request, op, meetingsRepository)
    }

    /**
     * The result may be EmptyResult when content was already up to date; it is still passed to
     * createTasks with the ScheduleRecordDao field.
     */
    private fun tagUpdates(
            data: UpdateBatch,
            op: TagsUpdateStep.TagsResult
    ): List<Completable> {
        return createTasks(data.request, op, tagsRepository)
    }

    /**
     * Profile field results go to the ProfileFieldDao.
     */
    private fun profileFieldUpdates(
            data: UpdateBatch,
            op: ProfileFieldsReadOperation.Result
    ): List<Completable> {
        return createTasks(data.request, op, profileSettingsRepository)
    }

    /**
     * Gives zero or one Completable, depending on whether the strings data is Empty.
     */
    private fun stringUpdates(
      data: UpdateBatch,
      it: StringsOperation.StringsData
    ): List<Completable> {
        return StringsLoader.load(data.request, it, stringsRepository)
    }
}
