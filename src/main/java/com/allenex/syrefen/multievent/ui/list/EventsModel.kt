/*
 * Supplies the event list screen with data for each locale emitted by the locale store. For each
 * locale it first emits the cached events, if there are any, then fetches events from the API,
 * replaces the cache with them and emits the refreshed cache. Both emissions drop events without
 * an eventId, become list items and are wrapped with an advertisement badge and the past-section
 * string id. Dependencies come from Koin, and construction throws if either required Koin property
 * is missing.
 */
package com.allenex.syrefen.multievent.ui.list

import android.content.Context
import com.allenex.display.toDensity
import com.allenex.syrefen.Theme
import com.allenex.syrefen.api.EventApi
import com.allenex.syrefen.api.content.entities.AppAdvertisement
import com.allenex.syrefen.multievent.MultiEventStringIds
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.multievent.ui.common.DateRangeFormatter
import com.allenex.syrefen.services.app.AppState
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.app.UserFeedbackInteractor
import com.allenex.syrefen.services.locale.LocaleStore
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Function
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Locale

class EventsModel internal constructor(private val context: Context) : EventsDataSource, KoinComponent
{
    // The density name is lowercased with Locale.US when sent to the API, so the request value
    // does not change with the device's language.
    private val density = context.toDensity()
    private val eventFormatter = DateRangeFormatter(context)

    private val locales: LocaleStore by inject()
    private val eventsApi: EventApi by inject()
    private val eventsRepo: EventsRepository by inject()
    private val appState: AppStateSource by inject()
    private val userFeedbackInteractor: UserFeedbackInteractor by inject()
    // requireNotNull throws IllegalArgumentException at construction when the property is absent,
    // so a missing property fails early rather than on the first request.
    private val publicId: String = requireNotNull(getKoin().getProperty<String>("app.publicId"))
    override val advertisement: AppAdvertisement = requireNotNull(getKoin().getProperty<AppAdvertisement>("app.advertisement"))

    override fun dismissAdvertisement()
    {
        userFeedbackInteractor.dismissAdvertisement(context)
    }

    // switchMap drops the running cache read and network call when a new locale arrives, so
    // results in an older language never reach the list. concat makes the cached list appear
    // before the network result.
    override fun observeEvents(): Observable<EventsData> = locales
        .localeChanges()
        .switchMap { locale ->
            Observable.concat(
                eventsRepo.getAllEvents()
                    .filter { it.isNotEmpty() }
                    .toObservable(),

                eventsApi.getEvents(publicId, locale.language, density.name.toLowerCase(Locale.US))
                    .map { events -> events.map { it.toDataEvent() } }
                    .flatMapCompletable { events -> eventsRepo.replaceAll(events) }
                    .andThen(eventsRepo.getAllEvents())
                    .toObservable()
                    .onErrorResumeNext(Function<Throwable, Observable<List<Event>>> { error ->
                        // Ignore the error if cached events are available
                        eventsRepo.getAllEvents()
                            .flatMapCompletable {
                                // When the cache holds events, the failure is swallowed and no
                                // second emission follows, since the first source already showed
                                // that cache. When the cache is empty, the original error reaches
                                // the subscriber.
                                if (it.isNotEmpty()) Completable.complete()
                                else Completable.error(error)
                            }
                            .toObservable()
                    })
            ).map { events -> events.filter { it.eventId != null }.map { it.toDataEvent() } }
                .map {
                    EventsData(
                        it,
                        advertisement.toBadge(),
                        MultiEventStringIds.events_section_past
                    )
                }
        }

    override fun getAppState(): Observable<AppState> = appState.observeState

    // The eventId!! assertion depends on observeEvents filtering out null ids first. Calling this
    // on an event with a null eventId throws.
    private fun Event.toDataEvent(): EventsItem
    {
        return EventsItem(
            id = eventId!!,
            title = title,
            location = place,
            status = status,
            startDate = startDate,
            endDate = endDate,
            dateRange = eventFormatter.formatEvent(this),
            icon = iconUrl,
            thumbnail = thumbnailUrl,
            color = color,
            theme = theme,
            hidden = hidden
        )
    }

    // Only the SYREFEN advertisement type yields a badge. Every other type gives null.
    private fun AppAdvertisement.toBadge(): AdvertisementItem? =
        when (type)
        {
            AppAdvertisement.Type.SYREFEN -> AdvertisementItem
            else -> null
        }

    // A null uuid becomes an empty string, and hidden is true exactly when the API id is null, so
    // those events are stored but never listed. Any theme other than DARK, including null, maps to
    // LIGHT.
    private fun com.allenex.syrefen.api.mobile.entities.Event.toDataEvent(): Event
    {
        return Event(
            uuid = uuid.orEmpty(),
            eventId = id,
            eventPublicId = publicId,
            title = title,
            place = place,
            description = htmlDescription,
            status = status,
            startDate = startTime,
            endDate = endTime,
            theme = when (theme)
            {
                com.allenex.syrefen.api.common.entities.Theme.DARK -> Theme.DARK
                else -> Theme.LIGHT
            },
            color = color,
            iconUrl = icon,
            backgroundUrl = background,
            thumbnailUrl = thumbnail,
            registrationLink = registrationLink,
            openButtonTitle = buttonTitles?.open,
            registerButtonTitle = buttonTitles?.register,
            registrationState = when (registrationState)
            {
                // Any other registration state, null included, is stored as UNAVAILABLE.
                com.allenex.syrefen.api.mobile.entities.Event.RegistrationState.IN_PROGRESS -> Event.RegistrationState.IN_PROGRESS
                else -> Event.RegistrationState.UNAVAILABLE
            },
            readyState = when (readyState)
            {
                // Likewise, anything but READY, null included, becomes NOT_READY.
                com.allenex.syrefen.api.mobile.entities.Event.ReadyState.READY -> Event.ReadyState.READY
                else -> Event.ReadyState.NOT_READY
            },
            hidden = id == null
        )
    }
}
