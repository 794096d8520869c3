/*
 * Builds a details screen View for an event id, wiring in the supplied router and sign-in flow.
 */
package com.allenex.syrefen.multievent.ui.details

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow

interface DetailsViewFactory {
  
  fun createView(
    context: Context,
    eventId: Long,
    router: DetailsRouter,
    authNavigator: SignInFlow): View
}
