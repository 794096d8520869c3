/*
 * Contract for a polls sync service that start() switches on and stop() switches off.
 */
package com.allenex.syrefen.polls.mapping

interface PollsSync {
    fun start()
    fun stop()
}
