/*
 * Builds the questions tab of a session's details pager. createTabView joins a title source and a
 * badge source in a presenter that drives a custom tab view with a question icon, and createView
 * builds the questions page from a model keyed by event and session, the attendee router and an
 * auth service. Each call makes new sources, presenters and views, so the calls share only the
 * injected factory.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import android.content.Context
import android.view.View
import com.syrefen.pager.TabBadgePresenter
import com.syrefen.pager.TabItemView
import com.google.android.material.tabs.TabLayout
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.details.SessionDetailsTab
import org.koin.core.KoinComponent
import org.koin.core.inject

class SessionQuestionsTab(
        private val eventId: Long,
        private val sessionId: Long,
        private val router: AttendeeSelectionListener,
        private val authBehavior: SignInFlow.SignInBehaviour
) : SessionDetailsTab(SessionDetailsTab.Type.QUESTIONS), KoinComponent {

    /**
     * Resolved lazily through Koin on first access, which happens only in createView.
     */
    private val authFactory by inject<AuthNavigatorFactory>()

    override fun createTitleSource(context: Context): SessionQuestionsTabTitle = SessionQuestionsTabTitle(
            context,
            eventId
    )

    override fun createBadge(context: Context): SessionQuestionsTabBadge = SessionQuestionsTabBadge(
            eventId,
            sessionId
    )

    override fun createTabView(context: Context, tab: TabLayout.Tab): View {
        // The presenter is bound to the tab before the view gets it, so the view starts with a
        // presenter already tied to that tab.
        val presenter = TabBadgePresenter(createTitleSource(context), createBadge(context))
        presenter.bindTab(tab)
        val tabView = TabItemView(context)
        tabView.setPresenter(presenter)
        tab.setCustomView(tabView)
        tab.setIcon(R.drawable.icon_question_24)
        return tabView
    }

    override fun createView(context: Context): View {
        val tabView = SessionQuestionsView(context)
        val model = SessionQuestionsModel(eventId, sessionId)
        // A new auth service is made for each page view from the sign-in behaviour passed to the
        // tab.
        val authService = authFactory.create(authBehavior)
        tabView.presenter =
                SessionQuestionsPresenter(
                        model,
                        router,
                        authService
                )

        return tabView
    }

    // Tabs of a session are told apart by their type (the pager keeps the shown one across updates).
    override fun equals(other: Any?) = other is SessionQuestionsTab && other.eventId == eventId && other.sessionId == sessionId

    /**
     * Hashes only sessionId, which stays consistent with equals because equal tabs always share
     * sessionId.
     */
    override fun hashCode() = sessionId.hashCode()
}
