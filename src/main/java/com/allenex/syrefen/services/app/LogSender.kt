/*
 * Contract for sending the app's logs, starting from the given Context.
 */
package com.allenex.syrefen.services.app

import android.content.Context

/** Sends the log files of the app to the support. */
interface LogSender {

    fun sendLogs(context: Context)
}
