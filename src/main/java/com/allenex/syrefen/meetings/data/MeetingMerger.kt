/*
 * Merges an incoming meeting with its stored version. All fields come from the new meeting except
 * lastSeenDate, startTimeChanged and locationChanged, which are worked out from both versions. An
 * instance wraps the new meeting and is applied to the old one, as
 * MeetingsRepositoryImpl.mergeWithStored does through an Rx map.
 */
package com.allenex.syrefen.meetings.data

import com.allenex.syrefen.meetings.data.Meeting.Status.CANCELED
import com.allenex.syrefen.meetings.data.Meeting.Status.CONFIRMED
import com.allenex.syrefen.meetings.data.Meeting.Status.NEED_CONFIRMATION
import io.reactivex.functions.Function

internal class MeetingMerger(private val newMeeting: Meeting) : Function<Meeting, Meeting> {

    override fun apply(oldMeeting: Meeting) =
        newMeeting.copy(
            lastSeenDate = when {
                newMeeting.lastSeenDate != null -> newMeeting.lastSeenDate
                // For these three statuses the stored lastSeenDate is kept. Any other status
                // counts as seen at its updatedDate.
                newMeeting.status == NEED_CONFIRMATION
                        || newMeeting.status == CANCELED
                        || newMeeting.status == CONFIRMED -> oldMeeting.lastSeenDate
                else -> newMeeting.updatedDate
            },
            startTimeChanged = when {
                // The flag is recomputed only when a meeting with a start time moves into
                // NEED_CONFIRMATION through a newer update. For example, a stored CONFIRMED
                // meeting at 10:00 followed by a newer NEED_CONFIRMATION at 11:00 gives true.
                newMeeting.status == NEED_CONFIRMATION
                        && newMeeting.startTime != null
                        && oldMeeting.status != newMeeting.status
                        && oldMeeting.updatedDate < newMeeting.updatedDate ->
                    oldMeeting.startTime != newMeeting.startTime

                // A NEED_CONFIRMATION meeting with a start time that is not a newer status change
                // keeps the stored flag.
                newMeeting.status == NEED_CONFIRMATION && newMeeting.startTime != null ->
                    oldMeeting.startTimeChanged

                else -> false
            },
            locationChanged = when {
                // Any difference in location id, name or table name sets the flag, under the same
                // conditions as startTimeChanged.
                newMeeting.status == NEED_CONFIRMATION
                        && newMeeting.startTime != null
                        && oldMeeting.status != newMeeting.status
                        && oldMeeting.updatedDate < newMeeting.updatedDate ->
                    !(oldMeeting.locationId == newMeeting.locationId &&
                            oldMeeting.locationName == newMeeting.locationName &&
                            oldMeeting.locationTableName == newMeeting.locationTableName)

                newMeeting.status == NEED_CONFIRMATION && newMeeting.startTime != null ->
                    oldMeeting.locationChanged

                else -> false
            }
        )
}
