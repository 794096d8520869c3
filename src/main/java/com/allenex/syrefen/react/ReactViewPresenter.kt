/*
 * Presenter contract that ReactView drives through its lifecycle, retry taps and permission
 * results.
 */
package com.allenex.syrefen.react

interface ReactViewPresenter {

    fun onViewAppeared()

    fun onPermissionGranted()

    fun attachView(view: ReactScreen)

    fun detachView()

    val screenName: String
}
