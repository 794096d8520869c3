package com.allenex.syrefen.profile.ui.edit

import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsData
import io.reactivex.Completable
import io.reactivex.Single

interface ProfileEditViewModel {

  val mode: EditProfile.Mode

  /**
   * Emits the form groups, buttons and current values to render.
   */
  val state: Single<ProfileEditData>

  val notifications: Single<NotificationsSettingsData>

  val title: Single<String>

  /**
   * Save takes the form values to store; submit takes none and completes or errors.
   */
  fun save(values: ProfileFormData): Completable

  fun submit(): Completable
}
