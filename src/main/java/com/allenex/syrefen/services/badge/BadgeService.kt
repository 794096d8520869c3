/*
 * Sums the Int badges of the open event's components into one badge. It restarts whenever the
 * event or its component list changes, and it skips repeated results.
 */
package com.allenex.syrefen.services.badge

import com.allenex.syrefen.services.event.Events
import io.reactivex.Observable

/**
 * The badge of the app: the sum of the counts on the components of the open event.
 */
class BadgeService(private val events: Events.Manager) {

    /** Something with a badge, such as a component of an event. */
    interface BadgeSource {

        val badges: Observable<Badge<out Any>>
    }

    val badge: Observable<Badge<*>> =
        events.event()
            .switchMap { it.observeComponents() }
            .switchMap { components ->
                if (components.isEmpty()) {
                    Observable.just<Badge<*>>(Badge.Empty)
                } else {
                    // combineLatest emits only after every component has emitted once, and non-Int
                    // values count as 0, so counts 2 and 3 give Value(5) and a total of 0 gives
                    // Empty.
                    Observable.combineLatest(components.map { it.badges }) { badges ->
                        Badge.from(badges.sumOf { (it as? Badge.Value<*>)?.value() as? Int ?: 0 })
                    }
                }
            }
            .distinctUntilChanged()
}
