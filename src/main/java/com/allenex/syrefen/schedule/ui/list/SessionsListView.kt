/*
 * Display operations a presenter drives on the session list screen.
 */
package com.allenex.syrefen.schedule.ui.list

interface SessionsListView {

    fun showSessions(data: SessionDayGroups)

    fun hideProgress()

    fun showEmptyView()

    fun hideEmptyView()

    fun setTitle(title: String?)
}
