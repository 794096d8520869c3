/*
 * Turns a locale-and-groups pair into a stream of SessionsData for one event. It loads locations,
 * tags and speakers from DefaultSessionsRepository for that pair and assembles them with
 * SessionsAssembler.
 */
package com.allenex.syrefen.schedule.data

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class SessionsLoader(
  private val repository: DefaultSessionsRepository,
  private val eventId: Long
) : Function<Pair<String, List<Long>>, ObservableSource<out DefaultSessionsRepository.SessionsData>> {

  override fun apply(pair: Pair<String, List<Long>>): ObservableSource<out DefaultSessionsRepository.SessionsData> {
    val (locale, groups) = pair

    // combineLatest emits nothing until each of the three sources has emitted at least once. After
    // that, it assembles new SessionsData whenever any one of them emits.
    return Observable.combineLatest(
      repository.loadLocations(eventId, locale, groups),
      repository.loadTags(eventId, locale, groups),
      repository.loadSpeakers(eventId, locale, groups),
      SessionsAssembler(locale, groups)
    )
  }
}
