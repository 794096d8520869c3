/*
 * Resolves everything an event update needs before any data is downloaded and packs it into one
 * EventDataRequest. loadContent maps the event id to its public id, fetches content info for the
 * app locale, then the version date at the content path, and asks the content repository about
 * that date. The nested function classes form that chain, and each one closes over values captured
 * by its outer instance, so the innermost builders can read the request, path, locale and version.
 * Settings come from the api when the repository check returns false, and from the local store
 * otherwise, with an api fallback when the stored copy is missing.
 */
package com.allenex.syrefen.services.update

import com.allenex.syrefen.api.EventApi
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.mobile.entities.EventContentInfo
import com.allenex.syrefen.api.mobile.entities.EventVersion
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.events.EventSettingsStore
import com.allenex.syrefen.multievent.data.EventsRepository
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.io.FileNotFoundException
import java.util.Date

/**
 * Every field, including those of the nested classes, is a val, and each loadContent call builds
 * its own chain of function objects, so calls don't share mutable state.
 */
class EventContentLoader(
        private val contentInfoRepository: ContentRepository,
        private val eventsRepository: EventsRepository,
        private val eventSettingsRepository: EventSettingsStore,
        private val eventsApi: EventApi
) {

    /**
     * An exception thrown inside any mapper below, such as the null checks, reaches subscribers as
     * an error of the returned Single rather than being thrown to the caller.
     */
    fun loadContent(request: EventUpdateRequest) =
            with(request) {
                eventsRepository.publicIdOf(eventId)
                        .flatMap { eventsApi.getEventContentInfo(it, appLocale) }
                        .flatMap(ContentInfoMapper(this))
            }

    private inner class ContentInfoMapper(private val request: EventUpdateRequest) : Function<EventContentInfo, SingleSource<EventDataRequest>> {

        override fun apply(info: EventContentInfo): SingleSource<EventDataRequest> {

            // Both values are needed by every later step. A missing one stops the chain here
            // instead of failing later with a less specific error.
            val contentPath = info.contentPath ?: throw IllegalStateException("'contentPath' cannot be null")
            val contentLocale = info.contentLocale ?: throw IllegalStateException("'contentLocale' cannot be null")

            return eventsApi.getEventVersion(contentPath)
                    .map(VersionDateExtractor())
                    .flatMap(VersionChecker(request, contentLocale, contentPath))
        }

        private inner class VersionDateExtractor : Function<EventVersion, Date> {
            /**
             * This date is both the value checked against local content and the version stored in
             * the resulting request.
             */
            override fun apply(version: EventVersion) = version.version
                    ?: throw IllegalStateException("'version' cannot be null")
        }

        private inner class VersionChecker(
                private val request: EventUpdateRequest,
                private val contentLocale: String,
                private val contentPath: String
        ) : Function<Date, SingleSource<EventDataRequest>> {

            /**
             * The Boolean from hasUpdatedSince is passed on as isUpToDate, and true selects the
             * local settings path.
             */
            override fun apply(version: Date) =
                    contentInfoRepository.hasUpdatedSince(request.eventId, contentLocale, version)
                            .flatMap(UpToDateCheck(version))

            private inner class UpToDateCheck(private val version: Date) : Function<Boolean, SingleSource<EventDataRequest>> {

                // Example: false downloads settings and yields checkVersion true. True reads the
                // settings saved for this event id and content locale and yields checkVersion
                // false.
                override fun apply(isUpToDate: Boolean) =
                        if (!isUpToDate) {
                            eventsApi.getEventSettings(contentPath)
                                    .map(RemoteSettingsLoader())
                        } else {
                            // Only this local branch has a fallback. A failed api call in the
                            // download branch reaches the subscriber unchanged.
                            eventSettingsRepository.load(request.eventId, contentLocale)
                                    .map(CachedSettingsLoader())
                                    .onErrorResumeNext(SettingsFallback())
                        }

                private inner class RemoteSettingsLoader : Function<EventSettings, EventDataRequest> {
                    override fun apply(settings: EventSettings) =
                            EventDataRequest(
                                    request.eventId,
                                    request.appLocale,
                                    contentPath,
                                    contentLocale,
                                    version,
                                    settings)
                }

                // Differs from the other two builders only in passing false for checkVersion,
                // which marks settings read from local storage.
                private inner class CachedSettingsLoader : Function<EventSettings, EventDataRequest> {
                    override fun apply(settings: EventSettings) =
                            EventDataRequest(
                                    request.eventId,
                                    request.appLocale,
                                    contentPath,
                                    contentLocale,
                                    version,
                                    settings,
                                    false)
                }

                // Loads the settings from the api when the locally stored ones are missing
                private inner class SettingsFallback : Function<Throwable, SingleSource<EventDataRequest>> {
                    /**
                     * A FileNotFoundException or NullPointerException, from either the load or the
                     * mapping, is taken as missing local settings and answered with an api
                     * download. Any other error is re-emitted as is.
                     */
                    override fun apply(t: Throwable) =
                            if (t is FileNotFoundException || t is NullPointerException) {
                                eventsApi.getEventSettings(contentPath).map(SettingsRetry())
                            } else {
                                Single.error<EventDataRequest>(t)
                            }

                    /**
                     * Settings downloaded after a failed local load are treated like fresh ones,
                     * so checkVersion keeps its default of true.
                     */
                    private inner class SettingsRetry : Function<EventSettings, EventDataRequest> {
                        override fun apply(settings: EventSettings) =
                                EventDataRequest(
                                        request.eventId,
                                        request.appLocale,
                                        contentPath,
                                        contentLocale,
                                        version,
                                        settings)
                    }
                }
            }
        }
    }
}
