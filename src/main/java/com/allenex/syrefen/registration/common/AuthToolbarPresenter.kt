/*
 * Subscribes a toolbar view to the model's state and applies each state on the Android main
 * thread; dispose clears every subscription.
 */
package com.allenex.syrefen.registration.common

import io.reactivex.functions.Consumer

class AuthToolbarPresenter(private val model: ToolbarModel) : ToolbarPresenter {
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private class StateConsumer(private val view: ToolbarView) : Consumer<ToolbarState> {
        override fun accept(state: ToolbarState) {
            applyState(state)
        }

        // Pushes every state field to the view in a fixed order: navigation button, menu, color,
        // then the two visibility flags.
        fun applyState(state: ToolbarState) = with(view) {
            setNavigationButton(state.navigationIcon)
            setToolbarMenu(state.actionsMenu)
            setToolbarColor(state.toolbarColor)
            setToolbarVisible(state.isToolbarVisible)
            setToolbarNavigationVisible(state.hasNavigation)
        }
    }

    override fun bind(view: ToolbarView) {
        val d = model.state()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(StateConsumer(view))
        disposables.add(d)
    }

    override fun dispose() {
        // clear disposes the held subscriptions but keeps the container usable, so bind works
        // again after dispose.
        disposables.clear()
    }
}
