/*
 * Joins the view's two name streams into trimmed credentials, keeps the latest value and enables
 * continue when it is complete. The router receives the stored credentials on continue. All
 * subscriptions last from bind to unbind.
 */
package com.allenex.syrefen.registration.authname

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import com.allenex.syrefen.registration.base.BasePresenter
import com.allenex.syrefen.registration.common.AuthCredentials

internal class AuthEnterNamePresenterImpl(
    private val model: NameModel,
    private val router: AuthEnterNameRouter
) : BasePresenter(model, router),
    AuthEnterNamePresenter {

    /**
     * This stays null until combineLatest first emits, and onContinue ignores calls while it is
     * null.
     */
    private var enteredName: AuthCredentials? = null

    private val disposables = CompositeDisposable()

    override fun onContinue() {
        enteredName?.let(router::proceed)
    }

    override fun bind(view: AuthEnterNameView) {
        // The model's name is offered on every bind, and the view ignores it if the last-name
        // field already has text.
        view.setInitialLastName(model.getName())

        // combineLatest waits until both streams have emitted, then emits on every change to
        // either. For example, "  Ann " and "Lee " produce AuthCredentials("Ann", "Lee").
        disposables.add(Observable.combineLatest(
            view.firstNameChanges().map(FirstNameTrimmer),
            view.lastNameChanges().map(LastNameTrimmer),
            NameCombiner
        ).subscribe {
            enteredName = it
            view.setContinueEnabled(!it.isIncomplete)
        })
    }

    override fun unbind() {
        // clear() keeps the composite reusable, so a later bind can subscribe again.
        disposables.clear()
    }

    private object FirstNameTrimmer : Function<CharSequence, String> {
        override fun apply(t: CharSequence): String = t.trim().toString()
    }

    private object LastNameTrimmer : Function<CharSequence, String> {
        override fun apply(t: CharSequence): String = t.trim().toString()
    }

    private object NameCombiner : BiFunction<String, String, AuthCredentials> {
        override fun apply(firstName: String, lastName: String): AuthCredentials =
            AuthCredentials(firstName, lastName)
    }
}
