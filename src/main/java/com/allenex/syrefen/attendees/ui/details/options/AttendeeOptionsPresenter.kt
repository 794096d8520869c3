package com.allenex.syrefen.attendees.ui.details.options

import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.chats.service.ChatConnectionException
import com.allenex.syrefen.ui.common.options.Option
import com.allenex.syrefen.ui.common.options.OptionsPresenter
import io.reactivex.a0.g_2

/**
 * Both options come from OptionsPresenter; ids other than ADD and BLOCK fall through with no
 * action.
 */
class AttendeeOptionsPresenter(private val model: AttendeeOptionsActions) : OptionsPresenter(model) {

    override fun onOptionSelected(option: Option) {
        when (option.id) {
            AttendeeOption.ADD.id ->
                model.addToContacts()
                        .e()

            AttendeeOption.BLOCK.id ->
                model.blockAttendee()
                        .b(io.reactivex.f0.b.b())
                        .a(io.reactivex.z.c.a.a())
                        .a(io.reactivex.b0.a.a.c, g_2<Throwable> {
                            // A ChatConnectionException shows the network error and any other
                            // failure shows the API error. optionsView is nullable, so an error
                            // that arrives while no view is set is dropped.
                            when (it) {
                                is ChatConnectionException -> optionsView?.showError(AttendeeStrings.error_network)
                                else -> optionsView?.showError(AttendeeStrings.error_api)
                            }
                        })
        }
    }
}
