/*
 * Source of notification settings plus the user's phone and email. A null contact means that
 * channel cannot be offered.
 */
package com.allenex.syrefen.profile.ui.notifications

import com.allenex.syrefen.api.mobile.entities.NotificationsSettings
import io.reactivex.Completable
import io.reactivex.Single

interface NotificationsSettingsRepository {
    val phone: String?
    val email: String?

    fun getSettings(): Single<NotificationsSettings>

    fun saveSettings(notificationsSettings: NotificationsSettings): Completable
}
