/*
 * Builds the favorites tab of the schedule pager: a page with a fixed localized title, whose
 * content view gets a new FavoritesPresenter over a FavoriteSessionsModel for this event.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

import com.syrefen.pager.StaticTitleSource
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.list.SessionClickListener
import com.allenex.syrefen.schedule.ui.pager.SchedulePagerTabFactory
import org.koin.core.KoinComponent

internal class FavoriteSessionsScreen(
    private val eventId: Long,
    private val router: SessionClickListener
) : SchedulePagerTabFactory(), KoinComponent {

    override fun createContentView(c: android.content.Context): FavoriteSessionsView {
        return FavoriteSessionsView(c).apply {
            // The presenter is assigned here, before the view can appear, because the view reads
            // its lateinit presenter when it attaches and on every toggle or click.
            presenter = FavoritesPresenter(FavoriteSessionsModel(eventId), router)
        }
    }

    override fun createTitleSource(c: android.content.Context): StaticTitleSource {
        val title = c.getString(R.string.schedule_favorites)
        return StaticTitleSource(title)
    }
}
