/*
 * Supplies the menu's data and actions: one-shot loading and enabled flags, a stream of adapter
 * item lists, a refresh trigger, access requests by key, event selection by id, analytics and a
 * sign-in flow per auth source.
 */
package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.SignInFlow
import com.minyushov.adapter.AdapterItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface MenuInteractor {
    fun observeLoading(): Single<Boolean>

    fun observeEnabled(): Single<Boolean>

    val analytics: Analytics

    fun getAuthService(authSource: AuthSource): SignInFlow

    fun requestAccess(accessKey: String): Completable

    fun observeItems(): Observable<List<AdapterItem>>

    fun refresh()

    fun selectEvent(id: Long): Completable
}
