package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.i.c
import kotlin.jvm.functions.Function1

// Binds the arguments of the schedule speaker query to the statement.
internal class ScheduleSpeakerBinder(private val speaker:ScheduleQueriesImpl.ScheduleSpeaker): Function1<c, Unit> {
  override fun invoke(it: c) {
    // Group ids start at 4, after positions 2 and 3. Two groups fill 4 and 5.
    speaker.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.a(groupIndex + 4, groupIncrement)
    }
    it.a(2, speaker.eventId)
    it.a(3, speaker.locale)
  }
}
