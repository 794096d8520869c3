/*
 * Receives the poll's name as the title and settings whose properties include that poll's pollId.
 */
package com.allenex.syrefen.schedule.ui.details.polls

import com.allenex.syrefen.polls.data.PollsSettings

/**
 * Opens the polls of a session (a React screen built from the polls settings).
 */
interface PollsNavigator {

    fun open(selectedTitle: String, settings: PollsSettings)
}
