package com.allenex.syrefen.meetings.ui

import android.content.Context

/**
 * An action which has access to [Context]
 */
interface ContextAction {
    /**
     * Executes an action with access to [Context]
     */
    fun run(context: Context, action: () -> Unit)
}

/** The name screens that ask to set meeting intervals give this action. */
typealias MeetingsIntervalsAlertPresenter = ContextAction
