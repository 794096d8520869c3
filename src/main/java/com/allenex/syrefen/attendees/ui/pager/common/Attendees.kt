/*
 * Groups the list modes, DEFAULT and FAVORITES, passed to attendee list presenters.
 */
package com.allenex.syrefen.attendees.ui.pager.common

internal interface Attendees {

    enum class Mode {
        DEFAULT,
        FAVORITES
    }
}
