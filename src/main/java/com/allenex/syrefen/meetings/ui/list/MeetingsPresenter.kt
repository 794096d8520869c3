/*
 * attachView and detachView bracket the screen's life; the other methods report taps from the list
 * and its dialogs.
 */
package com.allenex.syrefen.meetings.ui.list

/**
 * Presenter of the meeting list.
 */
interface MeetingsPresenter {

    fun attachView(view: MeetingsScreen)

    fun detachView()

    fun onAddClick()

    fun onSettingsClick()

    fun onIntervalsConfirmed()

    fun onMeetingClick(meeting: MeetingItem.Meeting)

    fun onAuthorizeClick()
}
