/*
 * Builds the favorites tab of the attendees pager: a fixed title plus an AttendeesView whose
 * presenter runs in FAVORITES mode over a model scoped to this event id and role. The view's
 * adapter routes row clicks and favorite toggles back to that presenter, which also receives the
 * router and the placeholder model.
 */
package com.allenex.syrefen.attendees.ui.pager.favorites

import android.content.Context
import com.syrefen.pager.PagerTab
import com.syrefen.pager.StaticTitleSource
import com.allenex.syrefen.attendees.AttendeeIds
import com.allenex.syrefen.attendees.AttendeeLayouts
import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.attendees.DrawableIds
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.pager.AttendeesListAdapter
import com.allenex.syrefen.attendees.ui.pager.common.AttendeeListPresenter
import com.allenex.syrefen.attendees.ui.pager.common.Attendees.Mode
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesRouter
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesView
import com.allenex.syrefen.attendees.ui.pager.common.BaseTabComponent
import com.allenex.syrefen.meetings.ui.ContextAction
import com.allenex.syrefen.ui.common.view.PlaceholderView.PlaceholderModel

internal class AttendeesTabFavorite(
        componentId: String,
        private val eventId: Long,
        private val role: AttendeeRole,
        private val router: AttendeesRouter,
        private val meetingsPresenter: ContextAction
) : BaseTabComponent(componentId) {

    /**
     * The title is a static string resource, so it is resolved once from the given context.
     */
    override fun createTitleSource(context: Context): PagerTab.TitleSource =
            StaticTitleSource(context.getString(AttendeeStrings.attendees_favorites))

    override fun createContentView(context:Context): AttendeesView =
            AttendeesView(context).apply {
                val placeholder = PlaceholderModel(
                        AttendeeStrings.attendees_favorites_placeholder_title,
                        AttendeeStrings.attendees_favorites_placeholder_description,
                        DrawableIds.attendees_placeholder
                )

                // The label is required: inside apply a bare meetingsPresenter names the view's
                // own property, so without it the property would be assigned to itself.
                this.meetingsPresenter = this@AttendeesTabFavorite.meetingsPresenter
                presenter = AttendeeListPresenter(Mode.FAVORITES,
                        AttendeesModelFavorite(eventId, role), router, placeholder)

                // The lambdas read presenter when invoked, not when the adapter is created, so
                // they reach whichever presenter the view holds at click time.
                val adapter = AttendeesListAdapter({ attendeeItem ->
                    presenter.onAttendeeClick(attendeeItem)
                }, { attendeeItem, favorite ->
                    presenter.onFavoriteChanged(attendeeItem, favorite)
                })

                id = AttendeeIds.id_tab_favorite_attendees
                setContentView(AttendeeLayouts.attendees_favorite_view)
                setAdapter(adapter)
            }
}
