/*
 * Handles a chosen attendee option by starting the matching model action and reporting any failure
 * through the options view. Each action's result is observed on the Android main thread and
 * success is ignored. A ChatConnectionException becomes the network error message; any other error
 * becomes the API error message. BLOCK is subscribed on the io scheduler, while ADD has no
 * subscribeOn and starts on whatever thread its stream uses.
 */
package com.allenex.syrefen.attendees.ui.details.options

import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.chats.service.ChatConnectionException
import com.allenex.syrefen.ui.common.options.Option
import com.allenex.syrefen.ui.common.options.OptionsPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer as g_2
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

internal class AttendeeOptionsPresenter(private val model: AttendeeOptionsActions) : OptionsPresenter(model) {

    override fun onOptionSelected(option: Option) {
        // Ids other than ADD and BLOCK fall through and do nothing.
        when (option.id) {
            AttendeeOption.ADD.id ->
                model.addToContacts()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Functions.EMPTY_ACTION, g_2<Throwable> {
                            // optionsView is nullable, so an error arriving after the view is gone
                            // shows nothing.
                            when (it) {
                                is ChatConnectionException -> optionsView?.showError(AttendeeStrings.error_network)
                                else -> optionsView?.showError(AttendeeStrings.error_api)
                            }
                        })

            AttendeeOption.BLOCK.id ->
                model.blockAttendee()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Functions.EMPTY_ACTION, g_2<Throwable> {
                            when (it) {
                                is ChatConnectionException -> optionsView?.showError(AttendeeStrings.error_network)
                                else -> optionsView?.showError(AttendeeStrings.error_api)
                            }
                        })
        }
    }
}
