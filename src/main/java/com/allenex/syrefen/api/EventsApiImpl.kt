/*
 * Implements EventApi by sending each call to one of two backends. Search, multi-event lookup,
 * content info and current time go to the mobile API. Strings, version, settings and schedule are
 * read from the content service by content path. Only search adds logic of its own: it signs the
 * request, and it turns a missing result or a not-found error into an empty list.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.api.content.entities.Schedule
import com.allenex.syrefen.api.mobile.entities.Event
import com.allenex.syrefen.api.mobile.entities.EventContentInfo
import com.allenex.syrefen.api.mobile.entities.EventSearchItem
import com.allenex.syrefen.api.mobile.entities.EventTime
import com.allenex.syrefen.api.mobile.entities.EventVersion
import com.allenex.syrefen.api.network.MobileApi
import com.allenex.syrefen.api.remote.ContentService
import com.allenex.syrefen.hmacSha1
import com.allenex.syrefen.toHexString
import io.reactivex.Single

class EventsApiImpl(
        private val apiVersion: String,
        private val mobileApi: MobileApi,
        private val contentApi: ContentService
) : EventApi {

    /**
     * Searches events.
     */
    override fun searchEvents(appPublicId: String, locale: String, query: String): Single<List<EventSearchItem>> {
        // Signs appPublicId followed directly by query, so app "a1" and query "expo" sign
        // "a1expo". Changing the order or the encoding changes the hex digest sent along.
        val hmac = (appPublicId + query).hmacSha1("SEARCH_HMAC_KEY_PLACEHOLDER").toHexString()

        // map runs before onErrorResumeNext, so errors from either step reach SearchErrorHandler;
        // only not-found becomes an empty list.
        return mobileApi.searchEvents(hmac, appPublicId, locale, query)
                .map(SearchResultsExtractor)
                .onErrorResumeNext(SearchErrorHandler)
    }

    /**
     * Gets events' data.
     */
    override fun getEvents(appPublicId: String, locale: String, publicIds: String?): Single<List<Event>> {
        // A response whose events field is null maps to an empty list, not an error.
        return mobileApi.getMultiEvents(appPublicId, locale, publicIds)
                .map(EventsExtractor)
    }

    override fun getEventStrings(contentPath: String): Single<EventStrings> {
        return contentApi.getEventStrings(contentPath)
    }

    override fun getEventVersion(contentPath: String): Single<EventVersion> {
        // The event version comes from the content service's conference info call.
        return contentApi.getConferenceInfo(contentPath)
    }

    override fun getEventSettings(contentPath: String): Single<EventSettings> {
        return contentApi.getEventSettings(contentPath)
    }

    override fun getSchedule(contentPath: String): Single<Schedule> {
        return contentApi.getSchedule(contentPath)
    }

    override fun getEventContentInfo(eventPublicId: String, locale: String): Single<EventContentInfo> {
        // Adds the apiVersion given to the constructor to the content-URL request.
        return mobileApi.getEventContentUrl(eventPublicId, locale, apiVersion)
    }

    override fun getEventTime(token: String): Single<EventTime> {
        return mobileApi.getCurrentTime(token)
    }
}
