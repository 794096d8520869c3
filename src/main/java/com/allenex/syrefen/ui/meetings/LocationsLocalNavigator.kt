/*
 * Edit-location router whose close leaves the screen by sending a back press through the context's
 * navigation service.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import com.allenex.syrefen.meetings.ui.locations.local.EditLocationRouter
import com.allenex.syrefen.ui.services.navigationService

internal class LocationsLocalNavigator(
        private val context: Context
) : EditLocationRouter {

    override fun close() {
        context.navigationService().onBackPressed()
    }

}
