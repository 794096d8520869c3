/*
 * Builds the wrapper for a content entity by looking up the entity's runtime class in a fixed
 * table of constructors. Each entry pairs one entity class with a lambda that takes the component
 * id and the entity typed as that class. create picks the matching entry and invokes it. An entity
 * whose class is not in the table gives null.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.AdministrationComponent
import com.allenex.syrefen.api.content.entities.AttendeesComponent
import com.allenex.syrefen.api.content.entities.ChatComponent
import com.allenex.syrefen.api.content.entities.MapComponent
import com.allenex.syrefen.api.content.entities.MeetingsComponent
import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.api.content.entities.ReactNativeComponent
import com.allenex.syrefen.api.content.entities.ScheduleComponent
import com.allenex.syrefen.api.content.entities.SpeakersComponent
import com.allenex.syrefen.api.content.entities.WebViewComponent
import kotlin.reflect.KClass

class EventComponentFactory {

  /**
   * The lambda's second parameter is star-projected because each entry takes a different entity
   * type, so no entry can be called until create casts it.
   */
  private val components = mapOf<KClass<out com.allenex.syrefen.api.content.entities.EventComponent>, Function2<Long, *, EventComponent<com.allenex.syrefen.api.content.entities.EventComponent>>>(
          SpeakersComponent::class to { id: Long, component: SpeakersComponent -> SpeakersEventComponent(id, component) },
          ScheduleComponent::class to { id: Long, component: ScheduleComponent -> TaggedEventComponent(id, component) },
          AttendeesComponent::class to { id: Long, component: AttendeesComponent -> AttendeesEventComponent(id, component) },
          WebViewComponent::class to { id: Long, component: WebViewComponent -> WebViewEventComponent(id, component) },
          ProfileComponent::class to { id: Long, component: ProfileComponent -> EventRegistration(id, component) },
          ReactNativeComponent::class to { id: Long, component: ReactNativeComponent -> ReactNativeEventComponent(id, component) },
          ChatComponent::class to { id: Long, component: ChatComponent -> ChatsComponent(id, component) },
          MeetingsComponent::class to { id: Long, component: MeetingsComponent -> com.allenex.syrefen.services.event.MeetingsComponent(id, component) },
          AdministrationComponent::class to { id: Long, component: AdministrationComponent -> PenlistComponent(id, component) },
          MapComponent::class to { id: Long, component: MapComponent -> MapEventComponent(id, component) }
  )

  fun <T : com.allenex.syrefen.api.content.entities.EventComponent> create(id: Long, component: T): EventComponent<*>? {
    // Keys are exact classes, so a subclass of a listed entity finds no entry. Generic types are
    // erased at runtime, so as? only checks for a two-argument function, and every value in the
    // table passes.
    val factory = components[component::class] as? (Long, T) -> EventComponent<*>
    // For an unlisted class, factory is null and the safe call returns null instead of throwing.
    return factory?.invoke(id, component)
  }
}
