/*
 * Builds the side-menu item list for the current event and carries out the menu's actions.
 * observeItems switches to new streams whenever the event changes. It combines settings, strings,
 * enabled components with their badges, and the event's profile into an ordered list: header logo,
 * ordinary components, an optional divider, the registration item with attendee info, the penlist
 * item, exit, then the partner and Syrefen logos. The other methods act on the first emitted event
 * id, or on the given id or component. Dependencies are resolved lazily through Koin.
 */
package com.allenex.syrefen.ui.menu

import android.content.Context
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.api.content.entities.theme
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.auth.service.SignInFlowFactory
import com.allenex.syrefen.config.AppDefaults
import com.allenex.syrefen.config.ApplicationType
import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.schedule.data.ScheduleState
import com.allenex.syrefen.services.app.UserFeedbackInteractor
import com.allenex.syrefen.services.badge.Badge
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.EventRegistration
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.services.event.PenlistComponent
import com.allenex.syrefen.services.notifications.NotificationService
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import com.allenex.syrefen.ui.menu.divider.DividerItem
import com.allenex.syrefen.ui.menu.items.MenuApplicationItem
import com.allenex.syrefen.ui.menu.items.MenuComponentItem
import com.allenex.syrefen.ui.menu.logo.SyrefenLogoItem
import com.allenex.syrefen.ui.menu.logo.MenuLogoItem
import com.allenex.syrefen.ui.menu.logo.PartnerLogoItem
import com.minyushov.adapter.AdapterItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function4
import org.koin.core.KoinComponent
import org.koin.core.inject
import ru.dumpkazan.R

class MenuModel(private val context: Context) : MenuInteractor, KoinComponent {

    private val events by inject<EventsManager>()

    private val tokens by inject<AuthTokensRepository>()

    private val profiles by inject<ProfileRepository>()

    private val notifications by inject<NotificationsRepository>()

    private val preferences by inject<ScheduleState>()

    private val notificationsPresenter by inject<NotificationService>()

    private val authFactory by inject<SignInFlowFactory>()

    private val feedbackInteractor by inject<UserFeedbackInteractor>()

    override val analytics by inject<Analytics>()

    /**
     * switchMap disposes the previous event's inner streams, so items from an old event never mix
     * with the new one. Nothing is emitted until all four combined sources have emitted at least
     * once.
     */
    override fun observeItems(): Observable<List<AdapterItem>> =
            events.event()
                    .switchMap { event ->
                        Observable.combineLatest(event.settings(), event.observeStrings(), event.observeComponents().map { it.filter { it.isEnabled } }.distinctUntilChanged().switchMap {
                            // An empty component list is handled apart because RxJava's
                            // combineLatest over no sources completes without emitting, which
                            // would keep the outer combineLatest from ever emitting. Badges arrive
                            // in component order, so the index pairs each badge with its
                            // component.
                            if (it.isEmpty()) Observable.just<List<EventComponentData>>(emptyList())
                            else Observable.combineLatest(it.map { it.badges }) { output -> output.mapIndexed { index, badge -> EventComponentData(it[index], badge as Badge<*>) } }
                        }.distinctUntilChanged(), profiles.observeById(event.id),
                                Function4<EventSettings, EventStrings, List<EventComponentData>, ProfileEntity, List<AdapterItem>> { settings, strings, components, profile ->
                                    mutableListOf<AdapterItem>().also { items ->
                                        createMenuHeader(settings)?.let { items.add(it) }
                                        // This local shadows the lambda's event parameter and
                                        // holds the registration item. If several registration or
                                        // penlist components exist, only the last one with a title
                                        // is kept.
                                        var event: MenuComponentItem? = null
                                        var penlist: MenuComponentItem? = null
                                        // Registration and penlist components are placed below the divider
                                        components.forEach { data ->
                                            when (data.component) {
                                                is EventRegistration -> {
                                                    // penlist() returns null for a component without a
                                                    // title, so an untitled registration component
                                                    // yields no item.
                                                    event = penlist(data)
                                                }
                                                is PenlistComponent -> {
                                                    penlist = penlist(data)
                                                }
                                                else -> {
                                                    // Ordinary components keep their incoming order
                                                    // above the divider; untitled ones are dropped.
                                                    penlist(data)?.let { items.add(it) }
                                                }
                                            }
                                        }
                                        // The header also counts toward isNotEmpty. The divider
                                        // needs something after it: a registration item, a penlist
                                        // item, or the MULTI exit item. Example: header plus a
                                        // penlist item gives header, divider, penlist.
                                        if (items.isNotEmpty() && (event != null || penlist != null || AppDefaults.applicationType == ApplicationType.MULTI)) items.add(DividerItem())
                                        event?.let { items.add(it)
                                            (profile.personalInfoRichText ?: profile.personalInfo)?.takeIf { it.isNotEmpty() }?.let {
                                                // Added only after a registration item, and only
                                                // when the profile has non-empty personal info. Rich
                                                // text is checked before plain text, and the
                                                // attendeeInfo title may be null.
                                                items.add(MenuApplicationItem(MenuApplicationItem.Type.PROFILE, strings.attendeeInfo?.title, R.string.menu_attendee_info, R.drawable.icon_info_32))
                                            }
                                        }
                                        penlist?.let { items.add(it) }
                                        // The exit item appears only in MULTI application builds.
                                        if (AppDefaults.applicationType == ApplicationType.MULTI) {
                                            items.add(MenuApplicationItem(MenuApplicationItem.Type.EXIT, null, R.string.menu_exit, R.drawable.icon_exit_32))
                                        }
                                        // Partner logo then the Syrefen logo close the list;
                                        // either is skipped when its settings are absent.
                                        createMenuLogo(settings)?.let { items.add(it) }
                                        createSyrefenLogo(settings)?.let { items.add(it) }
                                    }
                                }
                        )
                    }

    /**
     * Checks credentials for the first emitted event only. Later event changes are not seen, and
     * an event stream that completes empty makes this fail.
     */
    override fun observeEnabled(): Single<Boolean> =
            events.event()
                    .map { it.id }
                    .firstOrError()
                    .flatMap { tokens.hasCredentials(it) }

    /**
     * Loading stays true for an event until its schedule has been marked opened, which selectEvent
     * does.
     */
    override fun observeLoading(): Single<Boolean> =
            events.event()
                    .map { it.id }
                    .firstOrError()
                    .map { !preferences.isScheduleOpened(it) }

    override fun selectEvent(id: Long): Completable = Completable.fromAction { preferences.markScheduleOpened(id) }

    override fun getAuthService(source: AuthSource) = authFactory.create(MenuAuthBehaviour(context, source))

    /**
     * Tags for the component's stored notification ids are registered first; deletion by component
     * runs only after the lookup succeeds.
     */
    override fun requestAccess(componentId: String): Completable =
            notifications
                    .findIdsByComponent(componentId)
                    .doOnSuccess { notificationsPresenter.registerTags(it) }
                    .flatMapCompletable { notifications.deleteByComponent(componentId) }

    override fun refresh() = feedbackInteractor.sendFeedback(context)

    /**
     * A header exists only when branding has a top menu logo; its title may still be null.
     */
    private fun createMenuHeader(settings: EventSettings): MenuLogoItem? =
            settings.branding?.topMenuLogo?.let { image ->
                MenuLogoItem(image.type, settings.branding?.title, image.image, image.url)
            }

    private fun createSyrefenLogo(settings: EventSettings): SyrefenLogoItem? {
        val branding = settings.branding

        return when {
            // Only an explicit isVisible of true shows the logo; missing branding or a missing
            // logo hides it.
            branding?.syrefenMenuLogo?.isVisible != true -> null
            else -> {
                // Any theme other than DARK, including an unset one, gets the light drawable.
                val res = when (settings.theme) {
                    Theme.DARK -> R.drawable.menu_logo_dark
                    else -> R.drawable.menu_logo_light
                }

                SyrefenLogoItem(res)
            }
        }
    }

    /**
     * Needs both a bottom menu logo and its image; the URL may be null.
     */
    private fun createMenuLogo(settings: EventSettings): PartnerLogoItem? =
            settings.branding?.bottomMenuLogo?.let { image -> image.image?.let { PartnerLogoItem(it, image.url) } }

    /**
     * Used for every component kind, not only penlists, and is the single place where untitled
     * components are filtered out.
     */
    private fun penlist(data: EventComponentData): MenuComponentItem? =
            data.component.title?.let { MenuComponentItem(it, data.component, data.badge) }

    /**
     * Data-class equality lets distinctUntilChanged suppress rebuilds when the components and
     * badges are unchanged.
     */
    private data class EventComponentData(val component: EventComponent<*>, val badge: Badge<*>)
}
