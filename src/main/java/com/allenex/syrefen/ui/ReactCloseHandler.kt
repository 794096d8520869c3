/*
 * Closes the React screen by asking the context's ScreenService to dismiss the current screen,
 * passing false.
 */
package com.allenex.syrefen.ui

import android.content.Context
import com.allenex.syrefen.react.ReactRouter
import com.allenex.syrefen.ui.attributes.services.ScreenService

internal class ReactCloseHandler(
    private val context: Context
) : ReactRouter {

    override fun close() {
        ScreenService.get(context).dismiss(false)
    }
}
