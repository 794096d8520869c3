package com.allenex.syrefen.services.picasso

import android.content.res.AssetManager
import android.net.Uri
import com.allenex.syrefen.api.common.CallObservable
import com.allenex.syrefen.log.Logger2
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableObserver
import io.reactivex.CompletableOnSubscribe
import io.reactivex.functions.Cancellable
import okhttp3.Call
import okhttp3.Request
import okio.Source
import okio.blackholeSink
import okio.buffer

internal class ImageDownloadCompletable(private val url: String,
                                        private val downloader: RequestCallFactory,
                                        assetsPath: String,
                                        assets: AssetManager) : Completable() {

    private val assetResolver: AssetRequestHandler = AssetRequestHandler(assets, assetsPath)

    override fun subscribeActual(observer: CompletableObserver) {
        val uri = Uri.parse(url)

        // Images bundled in assets need no download, so completion is immediate.
        if (assetResolver.isHttpAssetUri(uri)) {
            observer.onComplete()
            return
        }

        val call = downloader.newCall(Request.Builder().url(url).build())

        CallObservable(call).singleOrError()
            .flatMapCompletable { response ->
                val responseBody = if (response.isSuccessful) response.body else null
                responseBody?.source()
                    ?.run { createCompletable(call, this) }
                ?: run {
                    response.body?.close()
                    Completable.error(Exception("Unable to download image $url"))
                }
            }
            .subscribe(observer)
    }

    private fun createCompletable(call: Call, source: Source) = Completable
        .create(DownloadOnSubscribe(call, source))

    /**
     * Reads the downloaded source to the end and allows cancelling the download.
     */
    private class DownloadOnSubscribe(private val call: Call, private val source: Source) : CompletableOnSubscribe {

        override fun subscribe(emitter: CompletableEmitter) {
            try {
                emitter.setCancellable(object : Cancellable {
                    override fun cancel() {
                        // Only a call not yet executed is cancelled, so disposal after the request
                        // has started does not abort it here.
                        if (!call.isCanceled() && !call.isExecuted()) {
                            Logger2.debug("ImageCompletable", "Cancel image downloading: ${call.request().url}")
                            call.cancel()
                        }
                    }
                })

                // Draining the body to a discarding sink fetches the image only for its side
                // effects, such as HTTP caching, without keeping the bytes.
                source.buffer().readAll(blackholeSink())

                // After disposal the observer must receive nothing, so completion and errors are
                // dropped.
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            } catch (e: InterruptedException) {
                // Restores the interrupt flag; the emitter then gets no terminal event.
                Thread.currentThread().interrupt()
            } catch (t: Throwable) {
                if (!emitter.isDisposed) {
                    emitter.onError(t)
                }
            }
        }
    }
}
