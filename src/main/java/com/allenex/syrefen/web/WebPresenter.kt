/*
 * Presenter driving a WebViewContract; attach and detach bracket its work, and the other calls
 * forward user and lifecycle actions.
 */
package com.allenex.syrefen.web

interface WebPresenter {

    fun detach()

    fun attach(stateViewContract: WebViewContract)

    fun loadPage()

    fun openMenu()

    fun goBack()

    fun reload()

    fun onViewAppeared()
}
