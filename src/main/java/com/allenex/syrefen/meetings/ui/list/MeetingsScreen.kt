/*
 * Calls that fill the list, switch between the list and the empty state, and open two dialogs.
 */
package com.allenex.syrefen.meetings.ui.list

/**
 * What the meeting list presenter drives.
 */
interface MeetingsScreen {

    fun setMeetings(meetings: MeetingSections)

    fun showList()

    fun hideList()

    fun showEmptyContainer()

    fun hideEmptyContainer()

    fun showAuthorizeDialog()

    fun showIntervalsDialog()
}
