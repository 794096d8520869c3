/*
 * Routes feedback to the log sender, and stores a true flag under its key when the promotion is
 * closed.
 */
package com.allenex.syrefen.services.app

import android.content.Context

/**
 * What the user sends or answers to the makers of the app: the logs, the promotion of the app.
 */
class UserFeedbackInteractor(
    private val logs: LogSender,
    private val preferences: PreferenceStore
) {

    fun sendFeedback(context: Context) = logs.sendLogs(context)

    /** Remembers that the promotion shown above the events was closed. */
    fun dismissAdvertisement(context: Context) = preferences.putBoolean(KEY_ADVERTISEMENT_DISMISSED, true)

    companion object {
        // The preference key that dismissAdvertisement sets to true.
        const val KEY_ADVERTISEMENT_DISMISSED = "advertisement.dismissed"
    }
}
