/*
 * Attendee menu options, each with a string resource title.
 */
package com.allenex.syrefen.attendees.ui.details.options

import androidx.annotation.StringRes
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.ui.common.options.Option

internal enum class AttendeeOption(@StringRes override val title: Int) : Option {

    ADD(R.string.attendee_add),

    BLOCK(R.string.attendee_block);

    /**
     * Ids follow declaration order, so ADD is 0 and BLOCK is 1, and reordering the entries changes
     * them.
     */
    override val id = this.ordinal
}
