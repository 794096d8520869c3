package com.allenex.syrefen.ui.attributes

/**
 * Optional view lifecycle callbacks, where every method defaults to doing nothing.
 */
interface ViewLifecycle {
    fun onViewAppeared() {}
    fun onViewDisappeared() {}
    fun onViewDestroyed() {}
    fun onViewWillDisappear() {}
}
