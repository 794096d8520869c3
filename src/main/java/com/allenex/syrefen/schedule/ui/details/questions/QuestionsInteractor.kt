/*
 * Defines the Q&A data and actions in RxJava types. Adapter items arrive as an Observable stream
 * of lists. One-time states come as Single and changing flags as Observable. Actions that only
 * succeed or fail return Completable. start, stop and release return nothing.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import com.minyushov.adapter.AdapterItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * An interactor for Q&A screen
 */
interface QuestionsInteractor {

    val questionItems: Observable<List<AdapterItem>>

    fun observeAnonymousChecked(): Single<Boolean>

    fun anonymousAllowed(): Observable<Boolean>

    fun observeLikesCount(): Single<Int>

    fun observeLikeStatus(): Observable<Boolean>

    fun observeLoading(): Single<Boolean>

    fun observeRemovable(): Single<Boolean>

    fun observeSendEnabled(): Single<Boolean>

    fun deleteQuestion(questionId: Long): Completable

    fun likeQuestion(questionId: Long): Completable

    fun loadQuestion(): Observable<Unit>

    fun postQuestion(text: String): Completable

    fun sendPendingQuestions(): Completable

    fun sendQuestion(question: SessionQuestion): Completable

    fun release()

    fun start()

    fun stop()
}
