/*
 * Supplies the edit screen's data as one-shot RxJava Singles, and runs saving and submission as
 * Completables that report only completion or error.
 */
package com.allenex.syrefen.profile.ui.edit

import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsData
import io.reactivex.Completable
import io.reactivex.Single

interface ProfileEditViewModel {

  fun getMode(): EditProfile.Mode

  fun getState(): Single<ProfileEditData>

  fun getNotifications(): Single<NotificationsSettingsData>

  fun getTitle(): Single<String>

  /**
   * Save takes the form values to store, while submit takes no arguments.
   */
  fun save(values: ProfileFormData): Completable

  fun submit(): Completable
}
