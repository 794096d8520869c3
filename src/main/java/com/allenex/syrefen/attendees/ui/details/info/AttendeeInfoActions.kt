/*
 * Presenter calls made by the info view: field and session-link clicks, plus attach and detach
 * around the view's visible lifetime.
 */
package com.allenex.syrefen.attendees.ui.details.info

internal interface AttendeeInfoActions {
    fun onFieldClicked(id: String, value: CharSequence)
    fun onLinkClicked(serverId: Long, value: String)

    fun attachView(view: AttendeeInfoScreen)
    fun detachView()
}
