/*
 * Acts as a function that maps a post-authorization action to a router call; any action other than
 * the two handled ones does nothing.
 */
package com.allenex.syrefen.registration.common

import com.allenex.syrefen.registration.base.PostAuthAction

class PostAuthActionHandler(private val router: AuthRouter) : (PostAuthAction) -> Unit {
    override fun invoke(action: PostAuthAction) {
        when (action) {
            PostAuthAction.SHOW_WELCOME -> router.showWelcome()
            PostAuthAction.SHOW_INFO -> router.showInfo()
            else -> Unit
        }
    }
}
