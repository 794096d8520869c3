/*
 * Turns event-detail actions into Flow navigation, looking Flow up from the stored context on each
 * call. Opening a web link pushes a web screen. The info actions replace the whole history with
 * the menu plus one onboarding screen, so going back from them returns to the menu.
 */
package com.allenex.syrefen.ui

import android.content.Context
import com.allenex.syrefen.multievent.ui.details.DetailsRouter
import com.allenex.syrefen.profile.ui.info.PersonalInfo
import com.allenex.syrefen.services.web.WebResource
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.profile.PersonalInfoKey
import com.allenex.syrefen.ui.registration.WelcomeKey
import flow.Direction
import flow.Flow
import flow.History

internal class EventDetailsNavigator(
    private val context: Context
) : DetailsRouter {

    override fun openEventScreen(url: String, title: String?) {
        Flow.get(context).set(WebKey(resource = WebResource.LinkResource(url, title)))
    }

    override fun openEventInfo() {
        Flow.get(context)
            .setHistory(
                History.emptyBuilder()
                    .push(MenuKey())
                    .push(WelcomeKey())
                    .build(),
                Direction.REPLACE
            )
    }

    override fun openAttendeeInfo() {
        Flow.get(context)
            .setHistory(
                History.emptyBuilder()
                    .push(MenuKey())
                    .push(PersonalInfoKey(PersonalInfo.Mode.ONBOARDING))
                    .build(),
                Direction.REPLACE
            )
    }

    /**
     * Handles back itself and returns true in every case, so the caller's own back handling is
     * never used; e.g. [MenuKey, WelcomeKey] pops one entry to [MenuKey], moving BACKWARD.
     */
    override fun canGoBack(): Boolean {
        Flow.get(context)
            .history
            .let {
                when {
                    it.size() > 1 -> Flow.get(context)
                        .setHistory(it.buildUpon().apply { pop(1) }.build(), Direction.BACKWARD)
                    // Last screen in the history: go back to the events list instead.
                    else -> Flow.get(context)
                        .setHistory(it.buildUpon().apply { clear(); push(EventsKey()) }.build(), Direction.BACKWARD)
                }
            }

        return true
    }

    override fun showEventUnavailable() {
        // Leaves the details screen for the menu, animating forward.
        Flow.get(context).replaceHistory(MenuKey(), Direction.FORWARD)
    }
}
