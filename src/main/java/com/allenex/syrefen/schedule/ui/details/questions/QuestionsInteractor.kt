package com.allenex.syrefen.schedule.ui.details.questions

import com.minyushov.adapter.f_2
import io.reactivex.a
import io.reactivex.n_2
import io.reactivex.u
import kotlin.k_2

/**
 * An interactor for Q&A screen
 */
interface QuestionsInteractor {

    /**
     * Emits adapter items for the question list.
     */
    val questionItems: n_2<List<f_2>>

    fun observeAnonymousChecked(): u<Boolean>

    fun observeAnonymousEnabled(): u<Boolean>

    fun observeLikesCount(): u<Int>

    fun observeLikeStatus(): n_2<Boolean>

    fun observeLoading(): n_2<Boolean>

    fun observeRemovable(): u<Boolean>

    fun observeSendEnabled(): u<Boolean>

    /**
     * Returns completables for each action, so the caller can react when the operation finishes or
     * fails.
     */
    fun deleteQuestion(questionId: Long): a

    fun likeQuestion(questionId: Long): a

    fun loadQuestion(): n_2<k_2>

    fun postQuestion(text: String): a

    fun sendPendingQuestions(): a

    fun sendQuestion(question: SessionQuestion): a

    /**
     * release ends the interactor for good, while start and stop pair with screen visibility.
     */
    fun release()

    fun start()

    fun stop()
}
