/*
 * Emits a text view's text as an RxJava stream. Each subscriber gets its own TextWatcher, which
 * pushes the whole text after every change. Disposing the subscription removes that watcher on the
 * main thread.
 */
package com.allenex.syrefen.ui.animation

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * The text view observable.
 */
class TextViewChangeObservable(private val textView: TextView) : Observable<CharSequence>() {

    override fun subscribeActual(observer: Observer<in CharSequence>) {

        // The watcher is attached before the current text is sent, so a subscriber gets the
        // present text first and then each later change.
        listen(observer)

        // editableText is null for a non-editable view, and then no initial value is sent.
        textView.editableText?.toString()?.let { observer.onNext(it) }
    }

    /**
     * Listens the text changes.
     */
    private fun listen(observer: Observer<in CharSequence>) {

        val listener = TextChangeListener(textView, observer)
        observer.onSubscribe(listener)
        textView.addTextChangedListener(listener)
    }

    /**
     * The text view listener.
     */
    private class TextChangeListener(

        private val textView: TextView,
        private val observer: Observer<in CharSequence>

    ) : MainThreadDisposable(), TextWatcher {

        override fun onDispose() {

            textView.removeTextChangedListener(this)
        }

        override fun afterTextChanged(s: Editable) {

            observer.onNext(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }
}
