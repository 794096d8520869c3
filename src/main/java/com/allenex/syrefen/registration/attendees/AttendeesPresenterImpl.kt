/*
 * Drives the attendees screen. On attach it shows the found attendees and whether sign-up is
 * offered. A pick stores the attendee's id, contact type and the USER_FOUND method in the model,
 * then either asks for a contact or requests a PIN. Results reach the view on the main thread.
 * Detaching clears every subscription, so none of them calls a dropped view.
 */
package com.allenex.syrefen.registration.attendees

import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.api.mobile.entities.PinStatus
import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.base.BasePresenter
import com.allenex.syrefen.registration.common.AuthCredentials
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Picking an attendee makes them the one signing in (found user) and asks the server to send them a
 * PIN; one without a contact enters one first. "Not on the list" goes to name entry.
 */
internal class AttendeesPresenterImpl(
    private val model: AttendeesModel,
    private val router: AttendeesCallbacks
) : BasePresenter(model, router), AttendeesPresenter {

    private val disposables = CompositeDisposable()
    private var view: AttendeesViewContract? = null

    override fun attachView(view: AttendeesViewContract) {
        this.view = view
        disposables.add(model.loadItems()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showItems(it.toMutableList()) }, { view.showError(R.string.error_api) }))
        // Sign-up stays hidden when the check fails.
        disposables.add(model.isFirstSettingDisabled()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.setSignUpButtonVisible(it) }, { view.setSignUpButtonVisible(false) }))
    }

    override fun detachView() {
        view = null
        disposables.clear()
    }

    override fun selectItem(item: Item) {
        // A pick with no attached view is ignored, and the local v keeps the callbacks on the view
        // present at that moment.
        val v = view ?: return
        model.submitContact(item.id)
        model.selectContactType(item.contactType)
        model.selectAuthMethod(AuthMethod.USER_FOUND)
        // A null or empty contact, such as "", goes to PIN request under the attendee's name; the
        // model already holds the pick set above.
        if (item.contactInfo.isNullOrEmpty()) {
            router.openRequestPin(AuthCredentials(item.firstName, item.lastName))
            return
        }
        model.submitSearch(item.contactInfo)
        // Input is blocked until the request ends, and doFinally restores it on success, error or
        // disposal.
        v.setTouchesEnabled(false)
        v.setProgressVisible(true)
        disposables.add(model.requestPinStatus(item.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { v.setTouchesEnabled(true); v.setProgressVisible(false) }
            .subscribe({
                // SENT opens PIN entry, and any status other than the three named counts as not
                // found.
                when (it.status) {
                    PinStatus.Status.SENT -> router.openEnterPin()
                    PinStatus.Status.PREMODERATION -> v.showSignUpPending()
                    PinStatus.Status.DECLINED -> v.showError(R.string.auth_signup_status_declined)
                    else -> v.showError(R.string.auth_user_not_found)
                }
            }, { v.showError(if (it is NetworkException) R.string.error_network else R.string.error_api) }))
    }

    override fun signUp() = router.openEnterName()

    /**
     * A pending sign-up ends as a skip: the skip is stored for the event, then the screen goes
     * back.
     */
    override fun confirmSignUpPending() = skip()
}
