/*
 * Callbacks a list raises when a session row or an advertisement is tapped.
 */
package com.allenex.syrefen.schedule.ui.list

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem

interface SessionClickListener {

    fun onSessionClick(item: ScheduleItem.SessionItem)

    fun onAdvertClick(advert: ScheduleItem.AdvertisementItem)
}
