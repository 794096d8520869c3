/*
 * Operations the method-selection screen calls: the start hook, social sign-in, profile search,
 * and the cached search results and error text that searches produce.
 */
package com.allenex.syrefen.registration.selectmethod

import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.registration.base.BaseRootContract
import com.allenex.syrefen.registration.base.PostAuthAction
import com.allenex.syrefen.registration.selectmethod.social.SocialAuthMethod.AuthToken
import io.reactivex.Maybe
import io.reactivex.Single

interface AuthSelectMethodPresenter : BaseRootContract {

    val searchResults: List<ProfileSearchItem>

    fun onStart()

    val errorMessages: Maybe<String>

    fun signInWithSocial(token: AuthToken): Single<PostAuthAction>

    fun searchProfiles(query: String): Single<AuthSelectMethod.Action>

}
