/*
 * Read and write access to the current event id; the setter accepts null.
 */
package com.allenex.syrefen.services.app

interface CurrentEventStore {
    fun getCurrentEventId(): Long
    fun setCurrentEventId(id: Long?)
}
