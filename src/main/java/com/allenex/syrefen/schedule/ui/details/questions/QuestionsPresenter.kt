/*
 * Lists the events a Q&A view reports to its presenter: taps, entered text, attendee choice and
 * appear or disappear. attachView hands over the QuestionsView the presenter drives, and onDetach
 * ends that link.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import com.allenex.syrefen.attendees.AttendeeInfo

/**
 * A presenter for Q&A screen
 */
interface QuestionsPresenter {

    fun onAnonymousToggled()

    fun onQuestionLikeClicked(position: Int)

    fun onQuestionLikeRequested(question: SessionQuestion)

    fun onQuestionRemoveRequested(question: SessionQuestion)

    fun onQuestionSelected(question: SessionQuestion)

    fun onQuestionTextEntered(text: String)

    fun onRetryClicked()

    fun onSendClicked()

    fun onAttendeeSelected(attendee: AttendeeInfo)

    fun onDetach()

    fun onViewAppeared()

    fun onViewDisappeared()

    fun attachView(view: QuestionsView)
}
