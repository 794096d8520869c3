/*
 * Two further names for the same Notification type; nothing is converted.
 */
package com.allenex.syrefen.services.notifications.data

/** A component's notification, as the notifications database keeps it. */
typealias NotificationRecord = Notification

typealias Notification2 = Notification
