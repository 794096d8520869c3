package com.allenex.syrefen.services.notifications

/** The device's push token, kept for the notification hub. */
typealias NotificationTokensRepository = TokenStore
