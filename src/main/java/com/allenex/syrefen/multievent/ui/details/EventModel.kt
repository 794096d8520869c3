/*
 * Builds the details screen state for one event by combining the stored event with whether a
 * search token exists for it, choosing the action buttons, and rendering the description as rich
 * text. The other methods hand off to injected services, each keyed by the same eventId. proceed
 * and cancel add and remove the same notification tag for this event. The Koin dependencies are
 * resolved lazily on first use, but textStyle is computed while the model is constructed, so the
 * context's resources must be usable at that point.
 */
package com.allenex.syrefen.multievent.ui.details

import android.content.Context
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.events.EventFlagSource
import com.allenex.syrefen.events.EventSyncAction
import com.allenex.syrefen.multievent.Dimens
import com.allenex.syrefen.multievent.MultiEventStringIds
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.services.event.EventUpdateService
import com.allenex.syrefen.services.locale.LocaleStore
import com.allenex.syrefen.services.notifications.NotificationTag
import com.allenex.syrefen.services.notifications.TagStore
import com.allenex.syrefen.services.richtext.RichTextService
import com.allenex.syrefen.ui.animation.createRichTextStyle
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class EventModel(private val context: Context, private val eventId: Long) : DetailsModel, KoinComponent {
    private val localeManager by inject<LocaleStore>()
    private val eventsRepository by inject<EventsRepository>()
    private val eventProfileInteractor by inject<EventFlagSource>()
    private val eventUpdater by inject<EventUpdateService>()
    private val eventsManager by inject<EventSyncAction>()
    private val tagsRepository by inject<TagStore>()
    private val authService by inject<AuthService>()
    private val authTokens by inject<AuthTokensRepository>()
    private val richTextService by inject<RichTextService>()
    /**
     * Built once from the text_size_14 dimension as a pixel offset and reused for every
     * description render, so a later change in display metrics does not reach this instance.
     */
    private val textStyle = context.resources.displayMetrics.createRichTextStyle(
        context.resources.getDimensionPixelOffset(Dimens.text_size_14)
    )

    /**
     * The state needs both the event and the inverted isEmpty flag of the search token; once both are in, the
     * description is rendered as rich text and copied into the state. If the event is missing, the
     * zip completes empty and no state is emitted.
     */
    override fun observeState(): Maybe<EventDetailsState> = Maybe
        .zip<Event, Boolean, EventDetailsState>(
            eventsRepository.getEvent(eventId),
            authTokens
                .getSearchCredentials(eventId)
                .isEmpty
                .map(Inverter)
                .toMaybe(),
            BiFunction { eventInfo, auth ->
                val buttons = mutableListOf<DetailsButton>()

                // Button order matters: for a READY event, the emphasized open button always comes
                // first. For example, READY with registration IN_PROGRESS gives [open, register],
                // and READY otherwise gives [open].
                if (eventInfo.readyState == Event.ReadyState.READY) {
                    // The event's own title is used when present. A null title falls back to the
                    // localized default string, and the register title below follows the same
                    // rule.
                    val openTitle = eventInfo.openButtonTitle ?: context.getString(MultiEventStringIds.event_open)
                    buttons += DetailsButton.EmphasizedButton(openTitle)

                    if (eventInfo.registrationState == Event.RegistrationState.IN_PROGRESS) {
                        val registerTitle =
                            eventInfo.registerButtonTitle ?: context.getString(MultiEventStringIds.event_register)
                        buttons += DetailsButton.NeutralButton(registerTitle)
                    }
                } else {
                    // An event that is not ready always gets exactly one button: register while
                    // registration is IN_PROGRESS, otherwise a positive subscribe button, whose
                    // title is always the localized string.
                    if (eventInfo.registrationState == Event.RegistrationState.IN_PROGRESS) {
                        val registerTitle =
                            eventInfo.registerButtonTitle ?: context.getString(MultiEventStringIds.event_register)
                        buttons += DetailsButton.NeutralButton(registerTitle)
                    } else {
                        val subscribeTitle = context.getString(MultiEventStringIds.event_subscribe)
                        buttons += DetailsButton.PositiveButton(subscribeTitle)
                    }
                }

                // The description is not set here. It keeps the state's default until the flatMap
                // below replaces it with the rendered text.
                EventDetailsState(searchLogin = auth, event = eventInfo, buttons = buttons)
            }
        )
        .flatMap(Function { state ->
            richTextService
                .render(state.event.description, textStyle)
                .map { state.copy(description = it) }
                .toMaybe()
        })

    /**
     * Whether registration is shown follows the event's enabled flag from EventFlagSource.
     */
    override fun observeShowRegistration() = eventProfileInteractor.isEnabled(eventId)

    /**
     * Whether attendee info is enabled follows the event's pinned flag, not its enabled flag.
     */
    override fun observeAttendeeInfoEnabled() = eventProfileInteractor.isPinned(eventId)

    override fun getProfile() = authService.getProfile(eventId)

    /**
     * Registration is checked by syncing this event through EventSyncAction.
     */
    override fun checkRegistration() = eventsManager.sync(eventId)

    // Updates the event using the app's current locale
    override fun refreshEvent() = Single.fromCallable { localeManager.resolveLocale().language }
        .flatMapCompletable { eventUpdater.update(eventId, it) }

    /**
     * Subscribes the event to notifications by storing its event tag. cancel removes a tag built
     * the same way from the same eventId.
     */
    override fun proceed() {
        tagsRepository.addTag(NotificationTag.createEventTag(eventId))
    }

    override fun cancel() {
        tagsRepository.removeTag(NotificationTag.createEventTag(eventId))
    }

    /**
     * isEmpty is negated, so searchLogin is true only when a search token is stored for this event.
     */
    private object Inverter : Function<Boolean, Boolean> {
        override fun apply(it: Boolean) = !it
    }
}
