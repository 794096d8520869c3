/*
 * attach and detach bracket one subscription to the model; each emitted list reaches the view on
 * the main thread, and an error clears it to an empty list, which disables an OptionsMenuView.
 */
package com.allenex.syrefen.ui.common.options

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** Feeds the model's options to the attached view; what a chosen option does is the subclass's. */
abstract class OptionsPresenter(private val model: OptionsModel) {

    var optionsView: OptionsView? = null
        private set

    private var subscription: Disposable? = null

    fun attach(view: OptionsView) {
        // Detaching first means a second attach never leaves two subscriptions running.
        detach()
        optionsView = view
        subscription = model.observeOptions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showOptions(it) }, { view.showOptions(emptyList()) })
    }

    fun detach() {
        subscription?.dispose()
        subscription = null
        optionsView = null
    }

    /** Closes the options menu, if one is shown. */
    fun close() = (optionsView as? OptionsMenuView)?.closeMenu()

    abstract fun onOptionSelected(option: Option)
}
