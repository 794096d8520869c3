/*
 * Lists the commands a Q&A presenter can send to its screen. They cover the question list and its
 * count, progress and retry states, empty state, the text field and its limit, the send and
 * anonymous controls, likes and an auth alert.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import com.minyushov.adapter.AdapterItem

/**
 * A view for Q&A screen
 */
interface QuestionsView {

    fun addQuestion(question: SessionQuestion)

    fun clearText()

    fun hideEmptyState()

    fun scrollToTop()

    fun hideRetry()

    fun setAnonymousButtonEnabled(enabled: Boolean)

    fun setAnonymousHintEnabled(enabled: Boolean)

    fun setSendButtonEnabled(enabled: Boolean)

    fun showAuthAlert()

    fun showAnonymousButton()

    fun showLikesCount(likesCount: Int)

    fun showMaxLength(charLimit: Int)

    fun showProgress()

    fun showQuestionCount(count: Int)

    fun showQuestionItems(items: List<AdapterItem>, byPlus: Boolean)

    fun showRetry()
}
