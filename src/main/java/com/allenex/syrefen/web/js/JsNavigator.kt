package com.allenex.syrefen.web.js

import android.content.Context
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allenex.syrefen.bundle.BundleConverter
import com.allenex.syrefen.log.debug
import com.allenex.syrefen.services.app.EventTrackerFactory
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Поставщик [JavascriptInterface] методов для пересылки вызовов JavaScript в новый экран.
 * @param context Контекст приложения, используется для отправки событий
 */
internal class JsNavigator(context: Context, private val router: JsNavigatorRouter) : JsComponent,
    KoinComponent {

    /**
     * TAG is used only for debug log messages.
     */
    companion object {

        private const val TAG = "JsNavigator"
    }

    /**
     * Resolved through Koin when the object is created, so EventTrackerFactory must already be
     * registered.
     */
    private val appService = get<EventTrackerFactory>().createTracker(context)

    private val disposables = CompositeDisposable()

    override val name = "JsNavigator"

    @JavascriptInterface
    fun close() {
        // The router is called on the main thread, because this method is invoked on a WebView
        // background thread.
        Completable.fromAction {
            router.close()
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { debug(TAG, "close() success") },
                { debug(TAG, "close() failed: %s", it.message) }
            )
            .addTo(disposables)
    }

    /**
     * Disposing cancels pending router calls and event logging; calls made after this are disposed
     * immediately.
     */
    override fun dispose() {
        disposables.dispose()
    }

    /**
     * Вызов приходит со стороны JavaScript и переадресуется на целевую площадку.
     *
     * @param uri Id целевого экрана
     * @param json Параметры (данные) целевого экрана в формате JSON
     */
    @JavascriptInterface
    fun open(uri: String, json: String?) {
        //Изменение потока для того, чтобы парсинг JSON проходил не в потоке WebView
        Single.fromCallable { json ?: "" }
            .subscribeOn(Schedulers.io())
            .map { Gson().fromJson<Map<String, Any?>?>(it, object : TypeToken<Map<String, Any?>>() {}.type).orEmpty() }
            .flatMapCompletable { appService.logEvent(uri, BundleConverter.toBundle(it)) }
            .subscribe(
                { debug(TAG, "open(%s) success", uri) },
                { debug(TAG, "open(%s) failed: %s", uri, it.message) }
            )
            .addTo(disposables)
    }

    /**
     * Same main-thread hop as close().
     */
    @JavascriptInterface
    fun openMenu() {
        // Errors from the router are only logged and are never reported back to the page.
        Completable.fromAction {
            router.openMenu()
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { debug(TAG, "openMenu() success") },
                { debug(TAG, "openMenu() failed: %s", it.message) }
            )
            .addTo(disposables)
    }
}
