/*
 * Contract for schedulers whose work is started through one start call.
 */
package com.allenex.syrefen.favorites

interface AlarmScheduler {
    fun start()
}
