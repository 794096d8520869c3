/*
 * Callback contract with one method, signalled when the attendees change.
 */
package com.allenex.syrefen.attendees.ui.pager.common

interface AttendeesChangeListener {

    fun onAttendeesChanged()
}
