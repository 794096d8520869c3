package com.allenex.syrefen.attendees.ui.details.options

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import com.allenex.syrefen.attendees.data.Attendee2
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.data.NameFormatter
import com.allenex.syrefen.chats.data.ChatsRepository
import com.allenex.syrefen.chats.service.ChatService
import com.allenex.syrefen.chats.service.declineInvite
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.ui.common.options.Option
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.n_2
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class AttendeeOptionsModel(
        private val context: Context,
        private val eventId: Long,
        private val attendeeId: Long,
        private val attendeeName: String?
) : AttendeeOptionsActions, KoinComponent {

    private val chats: ChatsRepository by inject()

    private val profiles: ProfilesRepository by inject()

    private val attendees: AttendeesRepository by inject()

    private val chatService: ChatService by inject()

    /**
     * The current profile id is resolved first, and both the room membership and the invitation
     * status checks depend on it.
     */
    override fun getOptions(): n_2<List<Option>> = profiles
            .getCurrentProfile(eventId)
            .f(ProfileIdMapper)
            // -1 stands for a missing current profile
            .b(-1L)
            .d { profileId ->
                chats.isUserInRoom(profileId, attendeeId).d {
                    val result = chats
                            .getInvitationStatus(profileId, attendeeId)
                            .g(InvitationOptionsMapper)

                    // Outside the room the status-based list is replaced by ADD alone, so BLOCK is
                    // never shown there.
                    when (it) {
                        true -> result
                        else -> result.f(listOf(AttendeeOption.ADD))
                    }
                }
            }

    /**
     * The attendee is loaded off the main thread, and the contact form is opened back on the
     * observed thread, because startActivity is a UI call.
     */
    override fun addToContacts(): Completable = attendees
            .attendeeInEvent(eventId, attendeeId)
            .b(io.reactivex.f0.b.b())
            .a(io.reactivex.z.c.a.a())
            .b(Consumer<Attendee2> {
                // The fields are only prefilled, and the user confirms or edits them in the
                // contacts app.
                context.startActivity(
                        Intent(Intent.ACTION_INSERT).setType(ContactsContract.Contacts.CONTENT_TYPE)
                                .putExtra(ContactsContract.Intents.Insert.NAME, NameFormatter.joinNames(it.firstName, it.lastName))
                                .putExtra(ContactsContract.Intents.Insert.PHONE, it.phone)
                                .putExtra(ContactsContract.Intents.Insert.EMAIL, it.email)
                                .putExtra(ContactsContract.Intents.Insert.COMPANY, it.company)
                                .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, it.position))
            })
            .b(Action {
                context.startActivity(
                        Intent(Intent.ACTION_INSERT)
                                .setType(ContactsContract.Contacts.CONTENT_TYPE)
                                .putExtra(ContactsContract.Intents.Insert.NAME, attendeeName ?: ""))
            })
            .ignoreElement()

    /**
     * Blocking means declining the chat invite for this attendee in the event.
     */
    override fun blockAttendee(): Completable = chatService.declineInvite(eventId, attendeeId)
}
