/*
 * Contract for reporting whether the app is in the foreground and streaming its state changes once
 * started.
 */
package com.allenex.syrefen.services.app

import io.reactivex.Observable

interface AppStateSource {
    val isForeground: Boolean
    val isBackground: Boolean
    val observeState: Observable<AppState>
    fun start()
}
