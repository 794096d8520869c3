/*
 * Turns a stream of event settings into the list of components that the event's profile may see.
 * It filters again whenever the settings or the profile's groups change.
 */
package com.allenex.syrefen.profile.data

import com.allenex.syrefen.api.content.entities.EventComponent
import com.allenex.syrefen.api.content.entities.EventSettings
import io.reactivex.Observable

fun Observable<EventSettings>.switchMapFilteredComponents(
    eventId: Long,
    profiles: ProfileRepository
): Observable<List<EventComponent>> =
    switchMap { settings ->
        profiles.observeById(eventId)
            .map { it.groups }
            .map { profileGroups ->
                // Components without groups are always shown; group -1 targets profiles without groups
                fun check(component: EventComponent): Boolean {
                    val componentGroups = component.groups

                    // Example: a profile with groups [3] keeps a component with [3, 5] and drops
                    // one with [-1], while a profile with no groups keeps the [-1] component.
                    return componentGroups.isEmpty() ||
                        (profileGroups.isEmpty() && componentGroups.contains(-1L)) ||
                        profileGroups.any { componentGroups.contains(it) }
                }

                settings.components.filter(::check)
            }
    }
