package com.allenex.syrefen.services.time

import com.allenex.syrefen.api.TimeProvider
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.lifecycle.ServerTimeService
import com.allenex.syrefen.services.notifications.LocalNotificationNavigator

/**
 * The time service of the app: the server time check of [ServerTimeService], fetched through
 * [TimeProvider] while the app is in the foreground.
 */
class TimeServiceImpl(
    api: TimeProvider,
    appState: AppStateSource,
    notificationsSender: LocalNotificationNavigator
) : TimeService, com.allenex.syrefen.services.lifecycle.TimeService by ServerTimeService(api, appState, notificationsSender)
