/*
 * Supplies the info tab of the attendee details pager: a fixed title, a content view wired to a
 * freshly built model and presenter, and a custom tab view that carries a badge and an icon.
 */
package com.allenex.syrefen.attendees.ui.details.info

import android.content.Context
import android.view.View
import com.syrefen.pager.StaticTitleSource
import com.syrefen.pager.TabBadgePresenter
import com.syrefen.pager.TabItemView
import com.google.android.material.tabs.TabLayout
import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.attendees.DrawableIds
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import org.koin.core.KoinComponent

class AttendeeInfoTab (private val attendeeId: Long, private val eventId: Long,
                       private val role: AttendeeRole, private val router: AttendeeInfoRouter) : AttendeeDetailsTab(AttendeeDetailsTab.Type.INFO),
    KoinComponent {
    override fun createTabTitle(context: Context): StaticTitleSource {
        return StaticTitleSource(context.getString(AttendeeStrings.common_info))
    }

    override fun createContent(context: Context): View {
        // The model takes eventId before attendeeId, the reverse of this class's constructor; both
        // are Long, so swapped arguments would compile without error.
        val model = AttendeeInfoModel(context, eventId, attendeeId, role)
        // Each call builds a new model, presenter and view trio, so no presenter state is shared
        // between content views.
        val presenter = AttendeeInfoPresenter(model, router)
        return AttendeeInfoView(context).apply { this.presenter = presenter }
    }

    override fun createTabView(context: Context, tab: TabLayout.Tab): View {

        val tabTitle = createTabTitle(context)
        // The badge presenter combines the same static title with the superclass's badge source
        // and must be bound to the tab before the item view uses it.
        val tabBadgePresenter = TabBadgePresenter(tabTitle, createTabBadge(context))
        tabBadgePresenter.bindTab(tab)

        return TabItemView(context).apply {
            setPresenter(tabBadgePresenter)

            // The custom view replaces the default tab layout, and the icon is then set on the
            // same tab.
            tab.setCustomView(this)
            tab.setIcon(DrawableIds.icon_profile_24)
        }
    }
}
