package com.allenex.syrefen.services.notifications

/** The system notification display (AndroidNotificationDisplay). */
typealias AndroidNotificationsPresenter = NotificationDisplay
