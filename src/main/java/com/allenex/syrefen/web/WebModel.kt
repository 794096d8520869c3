/*
 * Supplies a web screen with its resource, presentation style, online status and a resolver
 * pipeline, with dependencies taken from Koin. The current event id stream feeds prepareResource.
 * That method takes the first id, builds a resolver that matches the resource kind and emits that
 * resolver's statuses.
 */
package com.allenex.syrefen.web

import android.content.Context
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.web.ArchiveLoader
import com.allenex.syrefen.services.web.PresentationStyle
import com.allenex.syrefen.services.web.ResourceResolver
import com.allenex.syrefen.services.web.WebResource
import com.allenex.syrefen.util.NetworkChecks
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class WebModel(
    private val context: Context,
    private val resource: WebResource,
    private val style: PresentationStyle
) : WebDataSource, KoinComponent {
    /**
     * Link resources resolve by URL alone. Zip resources also need the archive loader and the
     * event id. Any other kind gets an unsupported resolver.
     */
    private fun buildPresentation(
        webResource: WebResource,
        eventId: Long
    ): ResourceResolver = when (webResource) {
        is WebResource.LinkResource -> ResourceResolver.UrlResolver(webResource)
        is WebResource.ZipResource -> ResourceResolver.ZipResolver(
            context,
            zipLoader.value,
            eventId,
            webResource
        )
        else -> ResourceResolver.UnsupportedResolver()
    }

    private val analytics: Lazy<Analytics> = inject()

    private val events: Lazy<Events.Manager> = inject()

    /**
     * Reading events.value here resolves Events.Manager while the model is being built, not on
     * first use.
     */
    private val eventIds: Observable<Long> = events.value.event()
        .map { it.id }

    /**
     * Resolved only when a zip resource's resolver is first built.
     */
    private val zipLoader: Lazy<ArchiveLoader> = inject()

    /**
     * Logs only when the resource has a title; for example, a title of "Help" logs "Web-view
     * Help".
     */
    override fun clear() {
        resource.title?.let {
            analytics.value.logChatError("Web-view $it")
        }
    }

    override val eventId: Observable<Long> get() = eventIds

    /**
     * Only the first event id is used. If the stream completes with no id, firstOrError sends an
     * error instead of any status.
     */
    override fun prepareResource(): Observable<ResourceResolver.ResolverStatus> = eventId
        .firstOrError()
        .flatMapObservable { eventId ->
            buildPresentation(
                settings,
                eventId
            ).resolve()
        }

    /**
     * Archive resources count as online with no network check. Any other resource needs
     * NetworkChecks to report an available network.
     */
    override val isOnline: Boolean get() = settings.isArchive || !settings.isArchive && NetworkChecks.isNetworkAvailable(context)

    override val settings: WebResource get() = resource

    override fun getPresentationStyle(): PresentationStyle = style
}
