/*
 * Callbacks for start and stop, event changes by id and name, and component selection.
 */
package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.services.event.EventComponent

interface MenuEventHandler {
    fun onStart()

    fun onEventChanged(id: Long, name: String)

    fun onComponentSelected(item: EventComponent<*>)

    fun onStop()
}
