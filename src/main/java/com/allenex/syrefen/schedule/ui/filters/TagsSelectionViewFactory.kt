/*
 * Builds the tag selection screen. It wires a new view, a presenter and a model for the given
 * event and skip flag, and uses the caller's router.
 */
package com.allenex.syrefen.schedule.ui.filters

import android.content.Context
import android.view.View

class TagsSelectionViewFactory : TagsViewFactory {

    override fun createView(context: Context, eventId: Long, canSkip: Boolean, router: TagsRouter): View {
        val view = TagsSelectionView(context)
        val presenter = TagsSelectionPresenter(
            TagsSelectionModel(context, eventId, canSkip),
            router
        )

        view.presenter = presenter

        return view
    }
}
