/*
 * Connects the selector view to its model for one attachment: subscriptions start in attach and
 * end in detach.
 */
package com.allenex.syrefen.country.ui

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Lists every country, then the ones matching each search query; a chosen country is stored in
 * the shared country code model and the selector closes.
 */
class DefaultCountrySelectorPresenter(
    private val model: CountrySelectorModelContract,
    private val router: CountrySelectorRouter
) : CountrySelectorPresenter {

    private val disposables = CompositeDisposable()

    private var view: CountrySelectorScreen? = null

    override fun attach(view: CountrySelectorScreen) {
        this.view = view

        // The full list is emitted first, then each query's results. switchMap drops a search once
        // a newer query arrives, so stale results never overwrite newer ones.
        disposables.add(model.loadCountries()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapObservable { all ->
                view.observeSearchQuery()
                    .switchMap { query -> model.searchCountries(query.toString()) }
                    .startWith(all)
            }
            .subscribe(view::setCountries) {})
    }

    override fun detach() {
        // Clearing rather than disposing keeps the container usable, so the presenter can be
        // attached again.
        view = null
        disposables.clear()
    }

    override fun onClearClicked() {
        view?.setTitle("")
    }

    override fun onBackClicked() {
        view?.hideKeyboard()
        router.close()
    }

    override fun selectCountry(country: CountryItem) {
        // The model is updated first, so the choice is kept even though the screen closes right
        // after.
        model.selectCountry(country)
        view?.hideKeyboard()
        router.close()
    }
}
