/*
 * Adapts an OkHttp Call into an RxJava Observable that emits one Response and then completes, or
 * errors on an IOException. Every subscription enqueues its own clone of the call. One
 * CallCallback serves as both the observer's Disposable and the OkHttp Callback, so disposing it
 * cancels that clone. onSubscribe runs before enqueue so the observer holds the Disposable before
 * any result can arrive.
 */
package com.allenex.syrefen.api.common

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CallObservable(private val originalCall: Call) : Observable<Response>() {
    override fun subscribeActual(observer: Observer<in Response>) {
        // A Call can run only once, so cloning lets the same CallObservable be subscribed many
        // times.
        val callClone = originalCall.clone()

        val callback = CallCallback(callClone, observer)
        observer.onSubscribe(callback)
        callClone.enqueue(callback)
    }

    private class CallCallback(private val call: Call, private val observer: Observer<in Response>) : Disposable, Callback {
        /**
         * Volatile because dispose can run on a different thread from the OkHttp callbacks that
         * read this flag.
         */
        @Volatile private var disposed = false
        private var responded = false

        override fun isDisposed() = disposed

        override fun dispose() {
            disposed = true
            call.cancel()
        }

        override fun onFailure(call: Call, e: IOException) {
            if (call.isCanceled()) {
                return // Do not notify if it's a manual cancel.
            }

            try {
                observer.onError(e)
            } catch (t: Throwable) {
                Exceptions.throwIfFatal(t)
                RxJavaPlugins.onError(CompositeException(e, t))
            }
        }

        override fun onResponse(call: Call, response: Response) {
            if (disposed) {
                return // Do not notify if it's a manual cancel.
            }

            try {
                observer.onNext(response)

                if (!disposed) {
                    responded = true
                    observer.onComplete()
                }
            } catch (t: Throwable) {
                // responded is set just before onComplete, so a throw from onComplete goes to the
                // global handler instead of becoming a second terminal event.
                if (responded) {
                    RxJavaPlugins.onError(t)
                } else if (!disposed) {
                    try {
                        observer.onError(t)
                    } catch (inner: Throwable) {
                        Exceptions.throwIfFatal(inner)
                        RxJavaPlugins.onError(CompositeException(t, inner))
                    }
                }
            }
        }
    }
}
