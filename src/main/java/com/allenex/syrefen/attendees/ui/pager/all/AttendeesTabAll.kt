/*
 * Builds the pager tab that lists the attendees of one event. It pairs a title source using the
 * attendees string with an AttendeesView. That view is wired to an AttendeeListPresenter in
 * default mode over an AttendeesModelAll for the event and role. The adapter's click and favorite
 * callbacks route back into that presenter, and the router and meetingsPresenter passed in go
 * straight to the presenter and the view.
 */
package com.allenex.syrefen.attendees.ui.pager.all

import android.content.Context
import com.syrefen.pager.PagerTab
import com.syrefen.pager.PagerTabTitleComponent
import com.allenex.syrefen.attendees.AttendeeIds
import com.allenex.syrefen.attendees.AttendeeLayouts
import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.attendees.DrawableIds
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.pager.AttendeesListAdapter
import com.allenex.syrefen.attendees.ui.pager.common.AttendeeListPresenter
import com.allenex.syrefen.attendees.ui.pager.common.Attendees
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesRouter
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesView
import com.allenex.syrefen.attendees.ui.pager.common.BaseTabComponent
import com.allenex.syrefen.meetings.ui.ContextAction
import com.allenex.syrefen.ui.common.view.PlaceholderView

internal class AttendeesTabAll(private val eventId: Long,
                               componentId: String,
                               private val role: AttendeeRole,
                               private val router: AttendeesRouter,
                               private val meetingsPresenter: ContextAction) : BaseTabComponent(componentId) {

    override fun createTitleSource(c: Context): PagerTab.TitleSource =
            PagerTabTitleComponent(getComponentId(), c.getString(AttendeeStrings.attendees))

    override fun createContentView(c: Context): AttendeesView =
            AttendeesView(c)
                    .also { attendeesView ->
                        attendeesView.meetingsPresenter = meetingsPresenter
                        // The presenter is assigned before the adapter is built, and the adapter
                        // lambdas read attendeesView.presenter only when an item is clicked or
                        // toggled.
                        attendeesView.presenter = AttendeeListPresenter(
                                Attendees.Mode.DEFAULT,
                                AttendeesModelAll(eventId, role),
                                router,
                                PlaceholderView.PlaceholderModel(
                                        AttendeeStrings.attendees_placeholder_title,
                                        AttendeeStrings.attendees_placeholder_description,
                                        DrawableIds.attendees_placeholder))
                        val adapter = AttendeesListAdapter(
                                { attendeesView.presenter.onAttendeeClick(it) },
                                { attendeeItem: AttendeeItem, favorite: Boolean -> attendeesView.presenter.onFavoriteChanged(attendeeItem, favorite) })
                        attendeesView.id = AttendeeIds.id_tab_attendees
                        // setContentView must run before setAdapter, because it inflates the
                        // layout and initializes the RecyclerView that setAdapter hands the
                        // adapter to. Reversing them throws on the uninitialized lateinit field.
                        attendeesView.setContentView(AttendeeLayouts.attendees_all_view)
                        attendeesView.setAdapter(adapter)
                    }
}
