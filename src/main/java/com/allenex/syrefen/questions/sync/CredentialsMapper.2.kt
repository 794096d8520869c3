/*
 * Turns the credentials loaded for a question's author into a QuestionData for that question; the
 * question is fixed when the mapper is built, and only the credentials' token is kept.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.questions.data.Question2
import com.allenex.syrefen.questions.sync.QuestionSync2.QuestionData
import io.reactivex.functions.Function

internal class CredentialsMapper2(
    private val question: Question2
) : Function<AuthTokensRepository.Credentials, QuestionData> {
    override fun apply(credentials: AuthTokensRepository.Credentials) =
        QuestionData(question, credentials.token)
}
