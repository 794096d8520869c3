/*
 * Wraps Retrofit's RxJava2 adapter so that service calls returning Completable, Single or
 * Observable report errors in API terms. An HTTP error response becomes an ApiException, an
 * IOException becomes a NetworkException, and any other error passes through unchanged. Retrofit
 * calls get once for each service method. When the RxJava2 factory rejects the return type, get
 * returns null so Retrofit can try its other factories.
 */
package com.allenex.syrefen.api.common

import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.api.exception.NetworkException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.lang.reflect.Type

internal class ErrorMappingCallAdapterFactory(
        private val rxFactory: RxJava2CallAdapterFactory
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val call = rxFactory.get(returnType, annotations, retrofit)
        call?.let { return ErrorMappingCallAdapter(it as CallAdapter<Any, Any>) }
        return null
    }

    private class ErrorMappingCallAdapter(
            private val delegate: CallAdapter<Any, Any>
    ) : CallAdapter<Any, Any> {

        override fun responseType(): Type {
            return delegate.responseType()
        }

        /**
         * The delegate builds the reactive type first, and the error mapping is then chained onto
         * it. Any other Rx type the delegate returns, such as Flowable or Maybe, throws here, so
         * adding one needs a new branch.
         */
        override fun adapt(call: Call<Any>): Any {
            when (val adapted = delegate.adapt(call)) {
                is Completable -> {
                    return adapted.onErrorResumeNext { e -> Completable.error(convertError(e)) }
                }
                is Single<*> -> {
                    return (adapted as Single<Any>).onErrorResumeNext { e: Throwable ->
                        Single.error(convertError(e))
                    }
                }
                is Observable<*> -> {
                    return (adapted as Observable<Any>).onErrorResumeNext { e: Throwable ->
                        Observable.error(convertError(e))
                    }
                }
                else -> throw RuntimeException("Call Type " + adapted::class.java + " not supported")
            }
        }

        /**
         * For an HttpException, the status code, message and undecoded error body are handed to
         * ApiException. The body is null when the exception carries no response.
         */
        private fun convertError(e: Throwable): Throwable = when (e) {
            is HttpException -> ApiException(e.code(), e.message(), e, e.response()?.errorBody())
            is IOException -> NetworkException(e)
            else -> e
        }

    }

    companion object {
        fun create(factory: RxJava2CallAdapterFactory): CallAdapter.Factory {
            return ErrorMappingCallAdapterFactory(factory)
        }

    }
}
