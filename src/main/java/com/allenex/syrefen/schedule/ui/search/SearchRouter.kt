/*
 * Navigation targets for search: opening a tag or a session, and closing.
 */
package com.allenex.syrefen.schedule.ui.search

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem

internal interface SearchRouter {
    fun openTag(item: ScheduleItem.AdvertisementItem)
    fun openSession(item: ScheduleItem.SessionItem)
    fun close()
}
