package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsNavigator
import com.allenex.syrefen.ui.LargePhotoKey
import flow.Flow

/**
 * Implementation of [AttendeeDetailsNavigator] that works with the flow library.
 */
class AttendeeDetailsNavigatorImpl(private val context: Context) : AttendeeDetailsNavigator {

    /**
     * Opens the large photo view.
     *
     * @param title The title of the view.
     * @param photo The photo to show.
     */
    override fun openLargePhoto(title: String, photo: String) {
        // The Flow is looked up from this context on every call, so the context must be one that
        // Flow can be found from.
        Flow.get(context).set(LargePhotoKey(title, photo))
    }
}
