/*
 * Turns a server like into its database entity lazily: the incoming Boolean is ignored, and
 * toDbEntity runs only on subscription.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.api.mobile.entities.QuestionLike
import com.allenex.syrefen.questions.data.QuestionLike2
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

internal class LikeToEntityMapper(private val like: QuestionLike) : Function<Boolean, MaybeSource<out QuestionLike2>> {
    override fun apply(it: Boolean): MaybeSource<out QuestionLike2> = Maybe.fromCallable<QuestionLike2> { like.toDbEntity() }
}
