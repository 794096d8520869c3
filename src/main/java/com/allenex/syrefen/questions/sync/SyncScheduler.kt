/*
 * Declares start, stop and a millisecond interval setter for scheduling sync.
 */
package com.allenex.syrefen.questions.sync

interface SyncScheduler {

    fun start()

    fun stop()

    fun setIntervalMillis(interval: Long)
}
