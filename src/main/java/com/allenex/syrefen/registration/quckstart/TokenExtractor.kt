package com.allenex.syrefen.registration.quckstart

import com.allenex.syrefen.auth.data.AuthTokensRepository
import io.reactivex.a0.l_2

/**
 * Takes the token string from stored credentials for API calls.
 */
object TokenExtractor : l_2<AuthTokensRepository.Credentials, String> {

    override fun apply(it: AuthTokensRepository.Credentials) = it.token
}
