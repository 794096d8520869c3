package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.analytics.Analytics

/*
 * The menu's analytics events, by the Analytics members that log them.
 */

/** "Menu opened". */
internal fun Analytics.trackMenuShown() = logMenuOpened()

/** "Menu item tapped", with the component's name. */
internal fun Analytics.trackComponentClicked(name: String) = logFeedbackError(name)

/** "Poll in menu tapped": a poll component that shows all polls. */
internal fun Analytics.trackUntaggedPollClicked(name: String) = logError(name)

/** "My Polls tapped": a poll component limited to the user's tags. */
internal fun Analytics.trackTaggedPollClicked(name: String) = logInfo(name)
