/*
 * Builds the live list of menu options for one event's meeting items. The event's name is
 * observed, each name switches to watching that event's settings, and the settings are reduced to
 * whether chats are enabled.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import com.allenex.syrefen.api.content.entities.areChatsEnabled
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.ui.common.options.Option
import com.allenex.syrefen.ui.common.options.OptionsModel
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * An [OptionsModel] for an attendee meeting item.
 */
internal class AttendeeMeetingOptionsModel(
        private val eventId: Long
) : OptionsModel, KoinComponent {

    /**
     * Both repositories are resolved lazily through Koin on first use.
     */
    private val contentInfo by inject<EventContentInfoRepository>()
    private val eventSettings by inject<EventSettingsRepository>()

    /**
     * switchMap drops the previous name's settings stream, so stale settings never emit;
     * distinctUntilChanged skips repeated flags, so no duplicate list is emitted.
     */
    override fun observeOptions(): Observable<List<Option>> =
            contentInfo.observeName(eventId)
                    .switchMap { eventSettings.watch(eventId, it) }
                    .map { it.components.areChatsEnabled() }
                    .distinctUntilChanged()
                    .map { chatsEnabled ->
                        if (chatsEnabled) {
                            // Chat comes first when chats are enabled, giving two options.
                            listOf(
                                    AttendeeOption.CHAT_MESSAGE,
                                    AttendeeOption.CANCEL_MEETING
                            )
                        } else {
                            // With chats disabled, only cancel is offered.
                            listOf(AttendeeOption.CANCEL_MEETING)
                        }
                    }
}
