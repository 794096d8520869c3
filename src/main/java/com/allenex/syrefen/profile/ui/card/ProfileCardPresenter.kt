/*
 * Subscribes to the model's four streams when the view attaches and clears them on detach, pushing
 * each result to the view on the main thread. The profile, policy and revocation streams run on
 * the io scheduler, and the QR code runs on the computation scheduler. Errors on any stream are
 * swallowed by empty handlers.
 */
package com.allenex.syrefen.profile.ui.card

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Fills the card while it is attached; once the credentials are revoked (sign-out elsewhere) the
 * card gives way to the event menu.
 */
internal class ProfileCardPresenter(
    private val model: ProfileCard,
    private val router: ProfileCardCallbacks
) {

    private val disposables = CompositeDisposable()

    /**
     * Holds the last policy URL received. When it is null or empty, the policy row is hidden and a
     * tap does nothing.
     */
    private var policyUrl: String? = null

    fun attach(view: ProfileCardView) {
        disposables.add(model.observeProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.setProfile(it) }, {}))

        disposables.add(model.getQrCode()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.setQrCode(it) }, {}))

        disposables.add(model.getPolicyUrl()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ policyUrl = it; view.setPolicyVisible(it.isNotEmpty()) }, {}))

        disposables.add(model.revokeTokens()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.openMenu() }, {}))
    }

    fun detach() {
        // clear keeps the container usable, so a later attach can subscribe again.
        disposables.clear()
    }

    fun onEditClicked() {
        router.openEditProfile()
    }

    fun onPolicyClicked() {
        policyUrl?.takeIf { it.isNotEmpty() }?.let(router::openUrl)
    }

    fun onBackClicked() {
        router.close()
    }
}
