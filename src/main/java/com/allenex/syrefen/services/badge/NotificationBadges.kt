/*
 * Wraps the repository's notification count for one component in a badge, which is empty whenever
 * the count is zero or less.
 */
package com.allenex.syrefen.services.badge

import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import io.reactivex.Observable

/**
 * The badge of a component: the number of its notifications not yet seen.
 */
class NotificationBadges(
    private val componentId: String,
    private val notifications: NotificationsRepository
) {

    fun measure(): Observable<Badge<out Any>> =
        notifications.observeCountByComponent(componentId).map { Badge.from(it) }
}
