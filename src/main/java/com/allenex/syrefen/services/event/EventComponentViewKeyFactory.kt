/*
 * Maps a menu component to the screen key it opens by testing its class in order: schedule,
 * attendees, speakers, map, networking for chats and meetings, the profile card for registration,
 * a web page for web-view and Penlist components, or a React page. Any other class gives null, as
 * does a component lacking what its screen needs.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.WebViewComponent
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.react.ReactConfig
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.web.WebResource
import com.allenex.syrefen.ui.MapKey
import com.allenex.syrefen.ui.ReactKey
import com.allenex.syrefen.ui.WebKey
import com.allenex.syrefen.ui.attendees.AttendeesKey
import com.allenex.syrefen.ui.networking.NetworkingKey
import com.allenex.syrefen.ui.profile.ProfileCardKey
import com.allenex.syrefen.ui.sessions.ScheduleKey
import org.koin.core.KoinComponent

/**
 * The screen each component of the menu opens.
 */
class EventComponentViewKeyFactory : KoinComponent {

    /**
     * Returns null for a component without a screen (a React page without a build for this
     * version of the app, a web page without a url).
     */
    fun createKey(component: EventComponent<*>): ScreenState? {
        // The key's first id is the component's componentId, and the second is its title, empty
        // when null.
        val eventId = component.componentId
        val componentId = component.title.orEmpty()

        return when (component) {
            is TaggedEventComponent -> ScheduleKey(eventId, componentId)
            is AttendeesEventComponent -> AttendeesKey(componentId, eventId, AttendeeRole.ATTENDEE)
            is SpeakersEventComponent -> AttendeesKey(componentId, eventId, AttendeeRole.SPEAKER)
            is MapEventComponent -> MapKey(eventId, componentId)
            is ChatsComponent, is MeetingsComponent -> NetworkingKey(eventId, componentId)
            is EventRegistration -> ProfileCardKey()
            is WebViewEventComponent -> component.component.settings?.url?.let { url ->
                val resource = when (component.component.settings.type) {
                    // ZIP settings give a zip resource and LINK settings a link resource, both
                    // built from the url and the component's name.
                    WebViewComponent.Type.ZIP -> WebResource.ZipResource(url, component.name)
                    WebViewComponent.Type.LINK -> WebResource.LinkResource(url, component.name)
                }
                WebKey(componentId, resource)
            }
            is PenlistComponent -> component.component.settings?.baseUrl?.let { url ->
                WebKey(componentId, WebResource.LinkResource(url, component.name))
            }
            is ReactNativeEventComponent -> component.component.getSettings()?.let { settings ->
                val version = getKoin().getProperty<String>("app.rn.version")
                // Takes the Android path of the first listed version whose id equals the
                // app.rn.version Koin property. With versions "1" and "2" and a property of "2",
                // the second's path is used; no match gives null.
                val path = settings.getVersions().firstOrNull { it.getId() == version }?.getAndroid()
                val viewType = settings.getViewType()

                // Without a path or without a view type, the component gets no screen.
                if (path != null && viewType != null) {
                    ReactKey(eventId, componentId, ReactConfig(
                        title = component.name.orEmpty(),
                        path = path,
                        contentType = settings.getType(),
                        viewType = viewType,
                        properties = settings.getProps()
                    ))
                } else null
            }
            else -> null
        }
    }
}
