/*
 * Contract for a social login provider: call init, then authorize. Results go to an AuthListener,
 * host activity results come in through onActivityResult, and AuthToken carries a successful
 * outcome.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Intent

interface SocialAuthMethod {

    interface AuthToken {

        val token: String

        val userId: String

        val type: String

        val email: String?
    }

    interface AuthListener {

        fun onSuccess(token: AuthToken)

        fun onCancelled()

        fun onError(error: Throwable)
    }

    fun init()

    fun authorize()

    fun logOut()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
