/*
 * Declares the reactive contract for loading event data. It covers the event list, event search
 * results, and each event's version, time, strings, settings, schedule and content info. Each call
 * returns its result as an RxJava Single.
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
import io.reactivex.Single

interface EventApi {
  /**
   * Here query is nullable, while searchEvents requires a non-null query.
   */
  fun getEvents(accessToken: String, tag: String, query: String?): Single<List<Event>>

  fun searchEvents(access: String, tag: String, query: String): Single<List<EventSearchItem>>

  fun getEventVersion(eventId: String): Single<EventVersion>

  fun getEventTime(eventId: String): Single<EventTime>

  fun getEventStrings(eventId: String): Single<EventStrings>

  fun getEventSettings(eventId: String): Single<EventSettings>

  fun getSchedule(eventId: String): Single<Schedule>

  fun getEventContentInfo(eventId: String, url: String): Single<EventContentInfo>
}
