/*
 * Builds the chat messages view for one event and attendee. It attaches a ChatMessagesPresenter,
 * backed by a ChatMessagesModel for those ids and the given sign-in flow, plus an invitation
 * presenter for the same ids.
 */
package com.allenex.syrefen.chats.ui.messages

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.chats.contract.ChatViewFactory
import com.allenex.syrefen.chats.ui.messages.invitation.ChatInvitationPresenter

class ChatMessagesViewFactory : ChatViewFactory {
    override fun createView(context: Context, eventId: Long, attendeeId: Long, authNavigator: SignInFlow): View =
            ChatMessagesView(context).apply {
                setPresenter(ChatMessagesPresenter(ChatMessagesModel(eventId, attendeeId),
                        authNavigator))

                setInvitationPresenter(ChatInvitationPresenter(eventId, attendeeId))
            }
}
