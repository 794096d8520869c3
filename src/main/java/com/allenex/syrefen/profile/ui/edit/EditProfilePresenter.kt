/*
 * Drives the profile edit screen: once a screen attaches, it subscribes to the model's state on an
 * io thread, builds the form on the first emission and afterwards only refreshes the values, and
 * routes button, field and save events to the model or the navigator. The first state is cached in
 * data, which back handling, progress and retry read, so they do nothing before it arrives. Model
 * results are handled on the main thread, where a NetworkException shows the network message and
 * any other error shows the API message.
 */
package com.allenex.syrefen.profile.ui.edit

import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.profile.R.string as ProfileStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EditProfilePresenter(
    private val model: ProfileEditViewModel,
    private val router: ProfileEditNavigator
) : ProfileEditActions {

    /**
     * Nullable, so every callback uses safe calls; it is set only in onScreenAttached.
     */
    private var view: ProfileEditScreen? = null
    /**
     * Holds the first state the model emits and is never replaced by later emissions.
     */
    private var data: ProfileEditData? = null
    private val disposables = CompositeDisposable()

    override fun onScreenAttached(view: ProfileEditScreen) {
        this.view = view
        view.setBackButtonVisible(model.getMode() == EditProfile.Mode.MENU)
        disposables.add(model.getState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only the first emission lays out the form and sets the progress; later ones push
                // new values into the existing fields.
                if (data == null) {
                    data = it
                    view.render(it)
                    view.setProgress(calculateProgress(it))
                }
                view.showValues(it.values)
            }, {
                router.openMenu()
            }))
    }


    override fun onBackPressed(): Boolean {
        if (data?.values?.hasChanges() == true) {
            view?.showSuccess()
            return true
        }
        return false
    }

    override fun onStart() {
        // clear disposes every tracked subscription, the state stream included, but unlike dispose
        // it leaves the container usable for later add calls.
        disposables.clear()
    }

    override fun onRefresh() {
        router.close()
    }

    override fun onSave() {
        disposables.add(model.submit()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, {
                if (it is NetworkException) {
                    view?.showMessage(ProfileStrings.error_network)
                } else view?.showMessage(ProfileStrings.error_api)
            }))
    }

    override fun onRetry() {
        // Nothing can be saved until the first state has arrived.
        val values = data?.values ?: return
        val fields = view?.fields.orEmpty()
        // If the view reports fields, the first name or contact id among them shows its message
        // and returns; other ids are skipped, and this branch never saves.
        if (fields.isNotEmpty()) {
            for (field in fields) {
                when (field.id) {
                    "lastName", "firstName" -> {
                        view?.showMessage(ProfileStrings.edit_profile_error_empty_name)
                        return
                    }
                    "email", "phone" -> {
                        view?.showMessage(ProfileStrings.edit_profile_error_empty_contact)
                        return
                    }
                }
            }
        } else {
            model.save(values)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showSaving() }
                .subscribe({
                    view?.hideKeyboard()
                    router.showCountryPicker()
                }, {
                    view?.hideKeyboard()
                    if (it is NetworkException) {
                        view?.showMessage(ProfileStrings.error_network)
                    } else view?.showMessage(ProfileStrings.error_api)
                })
        }
    }

    override fun onFieldClicked(field: ProfileField) {
        // Progress is recomputed from the cached state rather than fetched again.
        val data = data ?: return
        view?.setProgress(calculateProgress(data))
    }

    override fun onPhoneClicked(field: ProfileField.Phone) {
        router.showDiscardDialog()
    }

    override fun onButtonClicked(button: ProfileButton) {
        when (button) {
            is ProfileButton.NotificationSettings -> model.getNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { router.showDialog(it.phone, it.email) }, Consumer<Throwable> {
                    if (it is NetworkException) {
                        view?.showMessage(ProfileStrings.error_network)
                    } else view?.showMessage(ProfileStrings.error_api)
                })

            is ProfileButton.HideProfile -> router.showPhotoPicker()
            is ProfileButton.Logout -> view?.closeScreen()
            is ProfileButton.PrivacyPolicy -> disposables.add(model.getTitle().subscribe(Consumer { router.openPrivacyPolicy(it) },
                Consumer<Throwable> { view?.showMessage(ProfileStrings.error_api) }))
        }
    }

    /**
     * Each group gets an equal integer share of 100, and the remainder is added once anything is
     * filled, so a complete form reaches exactly 100. A group counts when any of its fields has a
     * value. Example: 3 groups with 2 filled gives 2 × 33 + 1 = 67, all 3 give 99 + 1 = 100, and
     * none gives 0.
     */
    private fun calculateProgress(
        data: ProfileEditData
    ): Int {
        val total = data.groups.size
        val blocks = 100.rem(total)
        return data.groups.count { group -> group.fields.any { data.values.hasValue(it.id) } }
            .takeIf { it != 0 }
            ?.times(100.div(total))
            ?.plus(blocks) ?: 0
    }
}
