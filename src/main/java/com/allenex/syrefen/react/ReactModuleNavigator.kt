/*
 * Exposes navigation to React Native JavaScript as the native module "Navigator". Every open call
 * ends in openAppPath, which passes the path and any arguments, converted to a bundle, to the
 * EventTracker and settles the JavaScript promise from the outcome. close posts a back press to
 * the NavigationHost. All subscriptions go into one CompositeDisposable that is cleared when the
 * catalyst instance is destroyed.
 */
package com.allenex.syrefen.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.allenex.syrefen.bundle.BundleConverter
import com.allenex.syrefen.services.app.EventTracker
import com.allenex.syrefen.ui.services.NavigationHost
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ReactModuleNavigator(
    reactContext: ReactApplicationContext,
    private val pathHandler: EventTracker,
    private val navigationService: NavigationHost
) : ReactContextBaseJavaModule(reactContext) {

    private val disposable = CompositeDisposable()

    @ReactMethod
    fun close() {
        // subscribeOn the main thread makes the back press run there, whichever thread the bridge
        // calls close on.
        val d = Completable
            .fromAction { navigationService.onBackPressed() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()

        disposable.add(d)
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        disposable.clear()
    }

    @ReactMethod
    fun openAppPath(path: String, arguments: ReadableMap?, promise: Promise) {
        // Null arguments give a null map to the converter; success resolves the promise with null,
        // and failure rejects it with ERROR_INCORRECT_ARGUMENT.
        val d = pathHandler
            .logEvent(path, BundleConverter.toBundle(arguments?.toHashMap()))
            .subscribe(
                { promise.resolve(null) },
                { promise.reject(ERROR_INCORRECT_ARGUMENT, "Unable to open path $path", it) }
            )

        disposable.add(d)
    }

    @ReactMethod
    fun openUrl(url: String, promise: Promise) = openAppPath(url, null, promise)

    @ReactMethod
    fun openUrlWithTitle(url: String, title: String, promise: Promise) {
        val map = WritableNativeMap()
        map.putString("title", title)
        openAppPath(url, map, promise)
    }


    override fun getName(): String = "Navigator"

    private companion object {
        const val ERROR_INCORRECT_ARGUMENT = "ev_navigator_incorrect_arguments"
    }
}
