/*
 * Closes the selector by stepping back in the context's Flow history.
 */
package com.allenex.syrefen.country.ui

import android.content.Context
import flow.Flow

class DefaultCountrySelectorRouter(private val context: Context) : CountrySelectorRouter {

    override fun close() {
        Flow.get(context).goBack()
    }
}
