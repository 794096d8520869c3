/*
 * Creates a DetailsScreenView, an EventModel for the event id and a presenter joining that model
 * with the router and sign-in flow, then hands the presenter to the view.
 */
package com.allenex.syrefen.multievent.ui.details

import android.content.Context
import com.allenex.syrefen.auth.service.SignInFlow

class DetailsViewFactoryImpl : DetailsViewFactory {
  
  override fun createView(
    context: Context,
    eventId: Long,
    router: DetailsRouter,
    authNavigator: SignInFlow): DetailsScreenView {
    
    val view = DetailsScreenView(context)
    val model = EventModel(context, eventId)
    view.setPresenter(DetailsPresenterImpl(model, router, authNavigator))
    
    return view
  }
}
