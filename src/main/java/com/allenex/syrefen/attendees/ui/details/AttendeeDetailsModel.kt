/*
 * Supplies an attendee details screen with its header stream, its list of tabs, a visibility flag
 * and analytics logging. The tabs come from one reactive chain: the event name leads to event
 * settings, then to filtered components, then to chat and meeting flags. Those flags are narrowed
 * by the current profile and by the attendee's status, then turned into tab objects. The
 * visibility relay and the profileUnlinked field are both written inside that chain, so
 * observeVisibility only emits while observeTabs is subscribed.
 */
package com.allenex.syrefen.attendees.ui.details

import com.jakewharton.rxrelay2.PublishRelay
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.content.entities.areChatsEnabled
import com.allenex.syrefen.api.content.entities.areMeetingsEnabled
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeeStatus
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab.Type
import com.allenex.syrefen.attendees.ui.details.chat.AttendeeChatTab
import com.allenex.syrefen.attendees.ui.details.info.AttendeeInfoTab
import com.allenex.syrefen.attendees.ui.details.meetings.AttendeeMeetingsTab
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.meetings.ui.MeetingsIntervalsAlertPresenter
import com.allenex.syrefen.meetings.data.currentProfileId
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.profile.data.switchMapFilteredComponents
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * eventId and attendeeId scope every repository call and every tab built here, and selectedTab is
 * handed back unchanged by getSelectedTab.
 */
internal class AttendeeDetailsModel(

    private val eventId: Long,
    private val attendeeId: Long,
    private val selectedTab: Type,

    private val routerFactory: AttendeeDetailsRouterFactory,
    private val authBehaviourFactory: AttendeeAuthBehaviourFactory

) : AttendeeDetailsContract, KoinComponent {

    /**
     * Koin's inject resolves each dependency lazily, on first use of the property.
     */
    private val contentInfo by inject<EventContentInfoRepository>()
    private val events by inject<EventSettingsRepository>()
    private val attendees by inject<AttendeesRepository>()
    private val profiles by inject<ProfilesRepository>()
    private val analytics by inject<Analytics>()
    private val meetingsPresenter by inject<MeetingsIntervalsAlertPresenter>()

    /**
     * A PublishRelay keeps no last value, so a subscriber that arrives late misses earlier flags,
     * and it never completes or errors.
     */
    private val visibilityRelay = PublishRelay.create<Boolean>()

    /**
     * Holds whether the previous current profile id was -1, and starts false, so a first emission
     * never makes the screen visible.
     */
    private var profileUnlinked = false

    override val observeAttendee
        get() = attendees.observeAttendeeHeader(eventId, attendeeId)

    /**
     * Each read builds a new chain, and each switchMap drops the old inner stream when upstream
     * emits. With chats on and meetings off, a viewer whose profile id equals attendeeId gets both
     * flags false, so only the info tab appears. A refused status also clears both flags, while an
     * empty status stream counts as not refused. Visibility emits true only for the sequence -1
     * then attendeeId, with a feature enabled.
     */
    override val observeTabs: Observable<List<AttendeeDetailsTab>>
        get() = contentInfo.observeName(eventId)
            .switchMap { events.watch(eventId, it) }
            .switchMapFilteredComponents(eventId, profiles)
            .map { components -> AccessFlags(components.areChatsEnabled(), components.areMeetingsEnabled()) }
            .switchMap { data ->
                profiles.currentProfileId(eventId)
                    .doOnNext {
                        // Emitted before the flag below is updated, so it reflects the previous profile state
                        visibilityRelay.accept(
                            (data.isChatEnabled || data.isMeetingsEnabled) && it == attendeeId && profileUnlinked
                        )
                    }
                    .doOnNext { profileUnlinked = it == -1L }
                    .map { profileId ->
                        AccessFlags(
                            data.isChatEnabled && profileId != attendeeId,
                            data.isMeetingsEnabled && profileId != attendeeId
                        )
                    }
            }
            .switchMap { data ->
                attendees.status(eventId, attendeeId)
                    .map(AttendeeStatus::isRefused)
                    .defaultIfEmpty(false)
                    .map { refused ->
                        AccessFlags(
                            data.isChatEnabled && !refused,
                            data.isMeetingsEnabled && !refused
                        )
                    }
            }
            .map { data ->
                listOfNotNull(
                    AttendeeInfoTab(eventId, attendeeId, AttendeeRole.ATTENDEE, routerFactory.infoRouter()),
                    if (data.isChatEnabled) AttendeeChatTab(
                        eventId,
                        attendeeId,
                        authBehaviourFactory.create(AuthSource.CHAT)
                    ) else null,
                    if (data.isMeetingsEnabled) AttendeeMeetingsTab(
                        eventId,
                        attendeeId,
                        authBehaviourFactory.create(AuthSource.MEETINGS),
                        routerFactory.meetingsRouter(),
                        meetingsPresenter
                    ) else null
                )
            }

    /**
     * Exposes the relay as a plain Observable, so callers can read it but cannot push values.
     */
    override val observeVisibility: Observable<Boolean>
        get() = visibilityRelay

    override fun getSelectedTab() = selectedTab

    /**
     * Every branch calls logChatError, and only the prefix differs by tab type; the contact text
     * is wrapped in quotes.
     */
    override fun trackTabContact(type: Type, contact: String) {
        when (type) {
            Type.INFO ->
                analytics.logChatError("Attendee Info: \"$contact\"")
            Type.CHAT ->
                analytics.logChatError("Attendee Chat: \"$contact\"")
            Type.MEETING ->
                analytics.logChatError("Attendee Meeting: \"$contact\"")
        }
    }

    /**
     * A plain holder of the two flags, rebuilt at each step of the chain and never compared.
     */
    private class AccessFlags(val isChatEnabled: Boolean, val isMeetingsEnabled: Boolean)
}
