/*
 * Pairs every like in the held list with the token from the given credentials, keeping list order,
 * so a single credentials lookup serves a whole group of likes.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.questions.data.QuestionLike2
import com.allenex.syrefen.questions.sync.QuestionLikesSync.QuestionLikeData
import io.reactivex.functions.Function

internal class CredentialsMapper(private val likes: List<QuestionLike2>) : Function<AuthTokensRepository.Credentials, List<QuestionLikeData>> {
    override fun apply(credentials: AuthTokensRepository.Credentials): List<QuestionLikeData> = likes.map {
        QuestionLikeData(it, credentials.token)
    }
}
