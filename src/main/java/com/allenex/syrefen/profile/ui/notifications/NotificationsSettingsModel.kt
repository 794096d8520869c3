/*
 * Serves as the notifications settings repository. It keeps the phone and email it was built with
 * and passes loading and saving straight to UserApi. It adds no caching and no transformation, so
 * errors from the API reach the caller unchanged.
 */
package com.allenex.syrefen.profile.ui.notifications

import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.mobile.entities.NotificationsSettings
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class NotificationsSettingsModel(
    override val phone: String?,
    override val email: String?
) : NotificationsSettingsRepository, KoinComponent {

    /**
     * Resolved by Koin on first access, so UserApi must be registered before getSettings or
     * saveSettings runs.
     */
    private val userApi by inject<UserApi>()

    override fun getSettings(): Single<NotificationsSettings> {
        return userApi.getNotificationsSettings()
    }

    override fun saveSettings(notificationsSettings: NotificationsSettings): Completable {
        return userApi.saveNotificationsSettings(notificationsSettings)
    }
}
