package com.allenex.syrefen.schedule.ui.list

import android.content.Context

/**
 * Creates sessions views depending on type.
 * Creates model depending on given type and id and sets to sessions view through presenter.
 */
internal class SessionsViewFactory : SessionViewFactory {

    override fun createView(
        context: Context,
        eventId: Long,
        itemId: Long,
        type: Sessions.Type,
        router: SessionClickListener
    ): SessionsView {
        return SessionsView(context).also {
            // Each type gets its own analytics screen name and its own model, which is keyed by
            // eventId and the item id of the location or tag.
            when (type) {
                Sessions.Type.LOCATION -> {
                    it.screenName = "Schedule modal: Location"
                    it.presenter = SessionsPresenter2(SessionsModelLocation(eventId, itemId), router)
                }
                Sessions.Type.TAG -> {
                    it.screenName = "Schedule modal: Tag"
                    it.presenter = SessionsPresenter2(SessionsModelTag(eventId, itemId), router)
                }
            }
        }
    }
}
