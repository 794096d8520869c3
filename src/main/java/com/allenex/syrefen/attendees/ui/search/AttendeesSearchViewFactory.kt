/*
 * Builds an AttendeesSearchView and wires it up: a presenter is created from a model for the given
 * role and type, the router and the placeholder string. The presenter is then set on the view, and
 * its selection and update methods become the list adapter's callbacks. Both setters run here,
 * before the view can be attached to a window.
 */
package com.allenex.syrefen.attendees.ui.search

import android.content.Context
import com.allenex.syrefen.attendees.AttendeeIds
import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.pager.AttendeesListAdapter

/**
 * A factory that creates the attendees search view.
 */
internal class AttendeesSearchViewFactory : SearchViewFactory {

    override fun create(
        context: Context,
        role: AttendeeRole,
        type: AttendeesSearch.Type,
        router: SearchRouter
    ) =
        AttendeesSearchView(context).apply {
            val presenter = AttendeesSearchPresenter(
                AttendeesSearchModel(role, type),
                router,
                AttendeeStrings.attendees_search_placeholder
            )
            id = AttendeeIds.search
            setPresenter(presenter)
            setAdapter(AttendeesListAdapter(
                presenter::onAttendeeSelected,
                presenter::updateAttendee
            ))
        }
}
