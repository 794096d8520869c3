/*
 * Packs the locale and groups given at construction, together with the per-id maps of locations,
 * tags and speakers, into one DefaultSessionsRepository.SessionsData. As a Function3, it serves as
 * the combiner for the three streams in SessionsLoader.
 */
package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.db.sqldelight.ScheduleLocation
import com.allenex.syrefen.db.sqldelight.ScheduleSpeaker
import com.allenex.syrefen.db.sqldelight.ScheduleTag
import io.reactivex.functions.Function3

class SessionsAssembler(
  private val locale: String,
  private val groups: List<Long>
) : Function3<Map<Long, List<ScheduleLocation>>, Map<Long, List<ScheduleTag>>, Map<Long, List<ScheduleSpeaker>>, DefaultSessionsRepository.SessionsData> {

  override fun apply(
    locations: Map<Long, List<ScheduleLocation>>,
    tags: Map<Long, List<ScheduleTag>>,
    speakers: Map<Long, List<ScheduleSpeaker>>
  ) = DefaultSessionsRepository.SessionsData(
    locale,
    groups,
    locations,
    tags,
    speakers
  )
}
