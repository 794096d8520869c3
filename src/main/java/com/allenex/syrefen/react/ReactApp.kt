package com.allenex.syrefen.react

import android.content.Intent
import com.facebook.react.ReactRootView

/**
 * A loaded React app bound to a root view and driven by the host view's lifecycle.
 */
interface ReactApp {

    fun showIn(view: ReactRootView, afterInit: () -> Unit)

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    /**
     * ReactView treats isStarted returning true as proof this app was already loaded.
     */
    var completion: (() -> Unit)?

    fun onBackPressed(): Boolean

    val isStarted: Boolean

    fun onViewAppeared()

    fun onViewDestroyed()

    fun onViewDisappeared()
}
