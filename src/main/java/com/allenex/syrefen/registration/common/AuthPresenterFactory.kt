/*
 * Builds each toolbar presenter over a new AuthToolbarModel made from the given context and
 * authorization info.
 */
package com.allenex.syrefen.registration.common

import android.content.Context

/**

Creates [AuthToolbarPresenter] presenters.
 */
class AuthPresenterFactory : PresenterFactory {
    override fun createPresenter(context: Context, authInfo: AuthInfo) = AuthToolbarPresenter(AuthToolbarModel(context, authInfo))
}
