/*
 * Loads notification settings into an attached screen and saves the user's choices. Loading starts
 * on attach or retry. Results arrive on the main thread and reach the view only while one is
 * attached. A save still running at detach is kept in pendingSave and sent again on the next
 * attach.
 */
package com.allenex.syrefen.profile.ui.notifications

import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.api.mobile.entities.NotificationsSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NotificationsSettingsPresenter2(
        private val model: NotificationsSettingsRepository,
        private val router: NotificationsRouter
) : NotificationsSettingsPresenter {

    /**
     * Null between detach and attach; every callback goes through view?, so late results are
     * dropped.
     */
    private var view: NotificationsSettingsScreen? = null
    private var loadDisposable: Disposable? = null
    private var saveDisposable: Disposable? = null
    /**
     * Holds the settings of a save that has not finished; cleared on success and on error.
     */
    private var pendingSave: NotificationsSettings? = null

    override fun attach(view: NotificationsSettingsScreen) {
        this.view = view

        loadSettings()
        // Detach disposes the save, so its callbacks never clear this field; the same settings are
        // sent again here.
        pendingSave?.let { save(it) }
    }

    override fun retry() {
        loadSettings()
    }

    override fun detach() {
        view = null
        loadDisposable?.dispose()
        saveDisposable?.dispose()
    }

    private fun loadSettings() {
        view?.showLoading()

        // Disposing the previous load first keeps a retry from leaving two loads running.
        loadDisposable?.dispose()
        loadDisposable = model.getSettings().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { renderSettings(it) },
                        { error ->
                            if(error is ApiException) {
                                view?.showServerError()
                            } else {
                                view?.showNetworkError()
                            }
                        })
    }

    private fun renderSettings(settings: NotificationsSettings) {
        view?.run {
            // The email row shows only for a non-null, non-blank address; "  " hides it.
            model.email?.takeIf { it.isNotBlank() }?.let {
                showEmail(it, settings.email)
            } ?: hideEmail()

            model.phone?.takeIf { it.isNotBlank() }?.let {
                showSms(it, settings.sms)
            } ?: hideSms()

            showPush(settings.push)
            showContent()
        }
    }

    override fun saveSettings(email: Boolean, sms: Boolean, push: Boolean) {
        save(NotificationsSettings(smsValue = sms, pushValue = push, emailValue = email))
    }

    private fun save(settings: NotificationsSettings) {
        // Set before subscribing, so a detach during the request leaves it here for the next
        // attach.
        pendingSave = settings
        saveDisposable = model.saveSettings(settings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { pendingSave = null; router.close() },
                        { pendingSave = null; view?.showSaveError() }
                )
    }
}
