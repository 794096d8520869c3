/*
 * Fixes the set of alerts the details screen can raise, each object bound to one string resource
 * id for its message; API and network failures reuse general error strings.
 */
package com.allenex.syrefen.meetings.ui.details

import com.allenex.syrefen.meetings.StringRes

sealed class Alert(val messageResId: Int) {
    object AllTimeScheduled : Alert(StringRes.meetings_alert_all_time_scheduled)
    object TimeScheduled : Alert(StringRes.meetings_alert_time_scheduled)
    object TimeFinished : Alert(StringRes.meetings_alert_meetings_time_finished)
    object PlaceUnavailable : Alert(StringRes.meetings_alert_place_unavailable)
    object ApiError : Alert(StringRes.error_api)
    object NetworkError : Alert(StringRes.error_network)
}
