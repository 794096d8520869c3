/*
 * Builds the option list for an attendee's menu and carries out its actions. observeOptions
 * resolves the current profile for the event, then follows whether that profile shares a room with
 * the attendee. If it does, the invitation status picks the options through
 * InvitationOptionsMapper, and if not, only ADD is offered. addToContacts looks the attendee up
 * and opens the system contact insert screen, and blockAttendee declines the chat invite. The
 * repositories and the chat service are injected through Koin.
 */
package com.allenex.syrefen.attendees.ui.details.options

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import com.allenex.syrefen.attendees.data.Attendee2
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.data.NameFormatter
import com.allenex.syrefen.chats.service.ChatDataStore as ChatsRepository
import com.allenex.syrefen.chats.service.ChatService
import com.allenex.syrefen.chats.service.declineInvite
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.ui.common.options.Option
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.allenex.syrefen.meetings.data.getCurrentProfile
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class AttendeeOptionsModel(
        private val context: Context,
        private val eventId: Long,
        private val attendeeId: Long,
        private val attendeeName: String?
) : AttendeeOptionsActions, KoinComponent {

    /**
     * Each dependency is resolved from Koin lazily, on first access.
     */
    private val chats: ChatsRepository by inject()

    private val profiles: ProfilesRepository by inject()

    private val attendees: AttendeesRepository by inject()

    private val chatService: ChatService by inject()

    override fun observeOptions(): Observable<List<Option>> = profiles
            .getCurrentProfile(eventId)
            .map(ProfileIdMapper)
            // -1 stands for a missing current profile
            .toSingle(-1L)
            .flatMapObservable { profileId ->
                chats.isUserInRoom(profileId, attendeeId).switchMap {
                    val result = chats
                            .getInvitationStatus(profileId, attendeeId)
                            .map(InvitationOptionsMapper)

                    when (it) {
                        true -> result
                        else -> Observable.just(listOf<Option>(AttendeeOption.ADD))
                    }
                }
            }

    override fun addToContacts(): Completable = attendees
            .findAttendeeInEvent(eventId, attendeeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(Consumer<Attendee2> {
                context.startActivity(
                        Intent(Intent.ACTION_INSERT).setType(ContactsContract.Contacts.CONTENT_TYPE)
                                .putExtra(ContactsContract.Intents.Insert.NAME, NameFormatter.joinNames(it.firstName, it.lastName))
                                .putExtra(ContactsContract.Intents.Insert.PHONE, it.phone)
                                .putExtra(ContactsContract.Intents.Insert.EMAIL, it.email)
                                .putExtra(ContactsContract.Intents.Insert.COMPANY, it.company)
                                .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, it.position))
            })
            .doOnComplete(Action {
                // Reached only when the lookup finds no attendee: the insert screen opens with
                // just the name passed in, or an empty name if that is null.
                context.startActivity(
                        Intent(Intent.ACTION_INSERT)
                                .setType(ContactsContract.Contacts.CONTENT_TYPE)
                                .putExtra(ContactsContract.Intents.Insert.NAME, attendeeName ?: ""))
            })
            .ignoreElement()

    /**
     * Blocking is done by declining the chat invite for this attendee in this event.
     */
    override fun blockAttendee(): Completable = chatService.declineInvite(eventId, attendeeId)
}
