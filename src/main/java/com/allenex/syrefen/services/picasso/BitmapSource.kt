/*
 * A cold Single that decodes one Bitmap from url with the given BitmapFactory options, and each
 * subscription starts a fresh load. If AssetRequestHandler accepts the url, the stream comes from
 * openImage; otherwise an OkHttp call is made through the RequestCallFactory and the response body
 * stream is used. Both paths end in createSingle, which decodes synchronously on the subscribing
 * thread and emits either the bitmap or the error.
 */
package com.allenex.syrefen.services.picasso

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.allenex.syrefen.api.common.CallObservable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import okhttp3.Request
import java.io.InputStream

/**
 * Выполняет загрузку изображения по сети, либо из папки assets, если url соответствует файлу в assets.
 */
@Suppress("SpellCheckingInspection")
class BitmapSource(
    private val url: String,
    private val downloader: RequestCallFactory,
    private val assetsPath: String,
    private val assets: AssetManager,
    private val options: BitmapFactory.Options
) : Single<Bitmap>() {

    private val assetHandler = AssetRequestHandler(assets, assetsPath)

    override fun subscribeActual(observer: SingleObserver<in Bitmap>) {
        val uri = Uri.parse(url)
        if (assetHandler.isHttpAssetUri(uri)) {
            // Opening the asset inside flatMap turns a failure from openImage into onError instead
            // of an exception thrown out of subscribeActual.
            Single.just(url)
                .flatMap { createSingle(assets.openImage(assetsPath, url)) }
                .subscribe(observer)
        } else {
            val request = Request.Builder().url(url).build()
            val call = downloader.newCall(request)

            CallObservable(call).singleOrError()
                .flatMap { response ->
                    response.takeIf { it.isSuccessful }
                        ?.body?.byteStream()
                        ?.let { createSingle(it) }
                        ?: run {
                            // Reached for a status outside 200..299 or a missing body; closing the
                            // body releases the connection before the error is emitted.
                            response.body?.close()
                            Single.error<Bitmap>(Exception("Unable to prepare bitmap $url"))
                        }
                }
                .subscribe(observer)
        }
    }

    private fun createSingle(stream: InputStream): Single<Bitmap> =
        Single.create(SingleOnSubscribe<Bitmap> { emitter ->
            try {
                val bitmap = decodeStream(stream, options)
                if (!emitter.isDisposed) emitter.onSuccess(bitmap)
            } catch (ignored: InterruptedException) {
                // An interrupt restores the thread's flag and emits nothing, so the observer
                // receives neither success nor error.
                Thread.currentThread().interrupt()
            } catch (e: Throwable) {
                if (!emitter.isDisposed) emitter.onError(e)
            }
        })

    private fun decodeStream(stream: InputStream, options: BitmapFactory.Options) =
        ErrorTrackingInputStream(stream).use {
            val bitmap = BitmapFactory.decodeStream(it, null, options)
            // Checked before the null test so that a read failure recorded by the wrapper surfaces
            // as that IOException rather than as the generic null-bitmap error.
            it.ioException?.let { throw it }
            bitmap ?: throw IllegalArgumentException("Bitmap may not be null")
        }
}
