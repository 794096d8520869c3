/*
 * Declares how a toolbar presenter is created from a context and authorization info.
 */
package com.allenex.syrefen.registration.common

import android.content.Context

/**

Factory for toolbar presenters.
 */
interface PresenterFactory {
    fun createPresenter(context: Context, authInfo: AuthInfo): ToolbarPresenter
}
