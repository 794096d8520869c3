/*
 * A Completable used only for its side effect: it never completes or fails, so the window keeps
 * its resize mode until the subscription is disposed.
 */
package com.allenex.syrefen.utils.keyboard

import android.view.Window
import android.view.WindowManager
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposables

/**
 * While subscribed, the window resizes for the soft keyboard; disposing puts back the window's
 * previous soft input mode.
 */
class KeyboardAdjuster(private val window: Window) : Completable() {

    override fun subscribeActual(observer: CompletableObserver) {
        val previous = window.attributes.softInputMode
        // Only the adjust bits are swapped: STATE_HIDDEN with ADJUST_PAN becomes STATE_HIDDEN with
        // ADJUST_RESIZE.
        window.setSoftInputMode(
            (previous and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST.inv()) or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        observer.onSubscribe(Disposables.fromAction { window.setSoftInputMode(previous) })
    }
}
