/*
 * Marks every meeting as seen by setting its lastSeenDate to its updatedDate.
 */
package com.allenex.syrefen.meetings.data

import io.reactivex.functions.Function

internal object MeetingListCopier : Function<List<Meeting>, List<Meeting>> {

    override fun apply(meetings: List<Meeting>) =
        meetings.map {
            it.copy(lastSeenDate = it.updatedDate)
        }
}
