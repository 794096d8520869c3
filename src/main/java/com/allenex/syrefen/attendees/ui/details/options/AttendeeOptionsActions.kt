/*
 * Extends the options model with the two actions an attendee's menu triggers, each returned as a
 * Completable.
 */
package com.allenex.syrefen.attendees.ui.details.options

import com.allenex.syrefen.ui.common.options.OptionsModel
import io.reactivex.Completable

internal interface AttendeeOptionsActions : OptionsModel {

    fun addToContacts(): Completable

    fun blockAttendee(): Completable
}
