/*
 * Display operations a ReactPresenter calls on its attached screen.
 */
package com.allenex.syrefen.react

interface ReactScreen {

    fun showReactApp(reactApp: ReactApp)

    fun hideLoading()

    fun showLoading()

    fun hideError()

    fun showError()

    fun requestOverlayPermission()
}
