/*
 * Navigation hook that opens a location screen for an id.
 */
package com.allenex.syrefen.meetings.ui.locations.list

interface LocationsRouter {

    fun openLocation(id: Long)
}
