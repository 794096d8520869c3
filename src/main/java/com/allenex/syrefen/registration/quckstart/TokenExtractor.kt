/*
 * Pulls the token string out of stored Credentials; observeQuickstartInfo passes it on to
 * getQuickstartInfo.
 */
package com.allenex.syrefen.registration.quckstart

import com.allenex.syrefen.auth.data.AuthTokensRepository
import io.reactivex.functions.Function

object TokenExtractor : Function<AuthTokensRepository.Credentials, String> {

    override fun apply(it: AuthTokensRepository.Credentials) = it.token
}
