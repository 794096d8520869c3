/*
 * Performs file downloads with progress, header lookups and image uploads over OkHttp, wrapped in
 * RxJava types. Each public method builds its Request inside a Single, turns it into a Call, and
 * wraps that in CallObservable. singleOrError then takes its only emission as the Response, or
 * fails if there is none or more than one. The Response is then mapped: a download streams the
 * body to a file, a HEAD request yields the headers, and an upload yields the body text. An
 * unsuccessful HTTP status becomes an ApiException carrying the response code and message.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.common.CallObservable
import com.allenex.syrefen.api.exception.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.functions.Cancellable
import io.reactivex.functions.Function
import java.io.File
import java.util.concurrent.Callable
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSource
import okio.Source
import okio.buffer
import okio.sink

/**
 * File API adapter
 */
class OkHttpFileApi(private val client: OkHttpClient) : MediaApi {

    /**
     * The Request is built only at subscription, so an invalid URL rejected by url() reaches the
     * subscriber as an onError instead of being thrown at call time.
     */
    private class GetRequestCallable(private val path: String) : Callable<Request> {
        override fun call() = Request.Builder().get().url(path).build()
    }

    private object ResponseCallWrapper : Function<Call, CallObservable> {
        override fun apply(it: Call) = CallObservable(it)
    }

    private class DownloadResponseMapper(private val localPath: String) : Function<Response, Observable<Float>> {

        private inner class DownloadEmitter(private val body: ResponseBody) : ObservableOnSubscribe<Float> {

            override fun subscribe(emitter: ObservableEmitter<Float>) {
                // Emits 0 before any bytes are read, so progress starts even when the body length
                // is unknown.
                emitter.onNext(0f)

                val file = File(localPath)

                if (file.exists()) {
                    file.delete()
                }

                val progressSource = ProgressSource(emitter, body.source())

                try {
                    val sink = file.sink().buffer()

                    // Disposing closes the sink. If closing throws, the partly written file is
                    // deleted instead.
                    emitter.setCancellable(FileSinkCanceller(sink, file))

                    sink.use { it.writeAll(progressSource) }

                    // These events are skipped once the subscriber has disposed, so nothing is
                    // emitted after cancellation.
                    if (!emitter.isDisposed) {
                        emitter.onNext(1f)

                        emitter.onComplete()
                    }
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                } catch (e: Throwable) {
                    // Any other failure removes the partial file. The error is reported only while
                    // the subscriber is still attached.
                    file.delete()

                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
            }

            private inner class FileSinkCanceller(private val sink: BufferedSink, private val file: File) : Cancellable {

                override fun cancel() {
                    try {
                        sink.close()
                    } catch (e: Throwable) {
                        file.delete()
                    }
                }
            }

            private inner class ProgressSource(private val emitter: ObservableEmitter<Float>, source: Source) : ForwardingSource(source) {

                /**
                 * contentLength() is -1 when the size is unknown; then no fractional progress is
                 * emitted, only 0 and 1.
                 */
                private val totalLength = body.contentLength()

                private var bytesRead: Long = 0

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesCount = super.read(sink, byteCount)

                    // A count of -1 marks the end of the source, so it is not added to bytesRead.
                    // Example: with totalLength 2048, after reads of 512 and 512 the emitted
                    // values are 0.25 and then 0.5.
                    if (bytesCount != -1L) {
                        bytesRead += bytesCount
                    }

                    if (!emitter.isDisposed) {
                        if (totalLength > 0) {
                            emitter.onNext(bytesRead.toFloat() / totalLength)
                        }
                    }

                    return bytesCount
                }
            }
        }

        /**
         * A successful response with a body becomes the download stream. A missing body becomes
         * ApiException 500. Any other status, such as 404, becomes ApiException with that code and
         * message.
         */
        override fun apply(response: Response): Observable<Float> = with(response) {
            when {
                isSuccessful -> {

                    body?.run {
                        Observable.create(DownloadEmitter(this))
                    } ?: Observable.error(ApiException(500, "Server returns empty body"))
                }

                else -> Observable.error(ApiException(response.code, response.message))
            }
        }
    }

    override fun observeProgress(remotePath: String, localPath: String) =
            Single.fromCallable(GetRequestCallable(remotePath))
                    .map(Function { client.newCall(it) })
                    .flatMapObservable(ResponseCallWrapper)
                    .singleOrError()
                    .flatMapObservable(DownloadResponseMapper(localPath))

    private class HeadRequestCallable(private val path: String) : Callable<Request> {
        override fun call(): Request = Request.Builder().head().url(path).build()
    }

    private object HeadCallWrapper : Function<Call, CallObservable> {
        override fun apply(it: Call) = CallObservable(it)
    }

    /**
     * A successful response yields every header name mapped to all its values; any other status
     * throws ApiException, which map delivers as onError.
     */
    private object HeadersExtractor : Function<Response, Map<String, List<String>>> {
        override fun apply(response: Response): Map<String, List<String>> = when {
            response.isSuccessful -> response.headers.toMultimap()
            else -> throw ApiException(response.code, response.message)
        }
    }

    override fun getFieldValues(path: String) = Single.fromCallable(HeadRequestCallable(path))
            .map(Function { client.newCall(it) })
            .flatMapObservable(HeadCallWrapper)
            .singleOrError()
            .map(HeadersExtractor)

    /**
     * The part's file name comes from the constructor's file, while its content comes from the
     * input. uploadFile passes the same file for both. The content type is always image/png,
     * whatever the file holds.
     */
    private class ImageMultipartFactory(private val file: File) : Function<File, MultipartBody> {

        override fun apply(input: File) =
                MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("image", file.name, input.asRequestBody("image/png".toMediaTypeOrNull()))
                        .build()
    }

    private class UploadRequestFactory(private val url: String) : Function<MultipartBody, Request> {

        override fun apply(body: MultipartBody) = Request.Builder().post(body).url(url).build()
    }

    private object UploadCallWrapper : Function<Call, CallObservable> {

        override fun apply(it: Call) = CallObservable(it)
    }

    private object ResponseBodyExtractor : Function<Response, ResponseBody> {

        /**
         * A non-success status throws ApiException, which map turns into an error of the Single.
         */
        override fun apply(response: Response): ResponseBody? = with(response) {
            when {
                isSuccessful -> body

                else -> throw ApiException(response.code, response.message)
            }
        }
    }

    private object BodyToString : Function<ResponseBody, String> {

        /**
         * string() reads the whole body into memory and closes it.
         */
        override fun apply(it: ResponseBody) = it.string()
    }

    /**
     * Wraps the file in a multipart form, posts it to url, and emits the server's reply as a
     * String.
     */
    override fun uploadFile(url: String, file: File) = Single.just(file)
            .map(ImageMultipartFactory(file))
            .map(UploadRequestFactory(url))
            .map(Function { client.newCall(it) })
            .flatMapObservable(UploadCallWrapper)
            .singleOrError()
            .map(ResponseBodyExtractor)
            .map(BodyToString)
}
