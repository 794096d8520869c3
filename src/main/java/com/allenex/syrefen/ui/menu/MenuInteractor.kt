package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.SignInFlow
import com.minyushov.adapter.AdapterItem
import io.reactivex.n_2
import io.reactivex.u

/**
 * Menu data and state for the presenter.
 */
interface MenuInteractor {
    val observeLoading: u<Boolean>

    val observeEnabled: u<Boolean>

    val analytics: Analytics

    fun getAuthService(authSource: AuthSource): SignInFlow

    /**
     * Requests access with the given key; completes or errors through the returned Rx type.
     */
    fun requestAccess(accessKey: String): io.reactivex.a

    /**
     * Emits the full item list each time it changes.
     */
    fun observeItems(): n_2<List<AdapterItem>>

    fun refresh()

    fun selectEvent(id: Long)
}
