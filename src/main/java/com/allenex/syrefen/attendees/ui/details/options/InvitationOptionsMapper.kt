/*
 * Turns a chat invitation status into menu options: ADD always, plus BLOCK only when the status is
 * ACCEPTED, so ACCEPTED gives [ADD, BLOCK] and any other status gives [ADD].
 */
package com.allenex.syrefen.attendees.ui.details.options

import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.ui.common.options.Option
import io.reactivex.functions.Function

internal object InvitationOptionsMapper : Function<ChatRoom.InvitationStatus, List<Option>> {

    override fun apply(status: ChatRoom.InvitationStatus): List<Option> {
        val options = mutableListOf<Option>()

        options.add(AttendeeOption.ADD)

        if (status == ChatRoom.InvitationStatus.ACCEPTED) {
            options.add(AttendeeOption.BLOCK)
        }

        return options
    }
}
