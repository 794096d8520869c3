/*
 * Wraps a KeyboardPopup in an Observable that never completes. Each subscription makes its own
 * popup and gives the observer its disposable before wiring the listener. Disposal, run on the
 * main thread, clears the listener and detaches the popup.
 */
package com.allenex.syrefen.utils.keyboard

import android.view.View
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits the soft keyboard's height in pixels whenever the layout changes, measured by an invisible
 * popup over [view]'s window; disposing removes the popup.
 */
class KeyboardHeightObservable(private val view: View) : Observable<Int>() {

    override fun subscribeActual(observer: Observer<in Int>) {
        val popup = KeyboardPopup(view)
        val disposable = object : MainThreadDisposable() {
            override fun onDispose() {
                popup.setHeightListener(null)
                popup.detach()
            }
        }
        observer.onSubscribe(disposable)
        // Heights that arrive after disposal are dropped.
        popup.setHeightListener { height -> if (!disposable.isDisposed) observer.onNext(height) }
        // The popup needs the window token, which the view has once it is attached.
        view.post { if (!disposable.isDisposed) popup.show() }
    }
}
