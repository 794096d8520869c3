/*
 * Builds the OkHttp client shared by the services, with an optional cache and fixed connect, read
 * and write timeouts. Interceptors run in the order they are added. BaseUrlInterceptor first moves
 * a request to the location in its X-Base-URL header. HeaderInterceptor then adds provider headers
 * to the rewritten request, so the provider sees the final host. The logger runs last and so
 * records the request as it is sent.
 */
package com.allenex.syrefen.api.common

import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

internal object HttpClient {

    fun createClient(headers: (Request) -> Map<String, String>,
                     logger: (String) -> Unit, cache: Cache?): OkHttpClient {
        return OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(BaseUrlInterceptor())
                .addInterceptor(HeaderInterceptor(headers))
                .addInterceptor(HttpLogger(HttpLogger.Level.BODY, { logger.invoke(it) }))
                .build()
    }

    private class HeaderInterceptor(private val headersProvider: (Request) -> Map<String, String>)
        : Interceptor {

        /**
         * A provider header is added only when the request does not already carry that name, so a
         * header set on a service method wins over the provider's value.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val headers = headersProvider.invoke(originalRequest)

            val requestBuilder = originalRequest.newBuilder()
            headers.entries.forEach {
                if (originalRequest.header(it.key) == null) {
                    requestBuilder.addHeader(it.key, it.value)
                }
            }

            val newRequest = requestBuilder.build()
            return chain.proceed(newRequest)
        }
    }

    // Replaces the request's base URL with the one given in the X-Base-URL header, if any.
    private class BaseUrlInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // An absent header and an empty header are handled the same way: the request goes out
            // unchanged.
            val baseUrlHeader = request.header("X-Base-URL") ?: ""

            if (baseUrlHeader.isNotEmpty()) {
                val baseUrl = baseUrlHeader.toHttpUrlOrNull()

                return if (baseUrl != null) {
                    // Scheme, host and port come from the header. The path is the header's path
                    // followed by the request's whole path, which already includes Retrofit's base
                    // path. The query is kept. For example, a header path "/a/b/" and a request
                    // path "/Tags.json" give "/a/b/Tags.json".
                    val newRequest = chain.request().newBuilder()
                            .removeHeader("X-Base-URL")
                            .url(HttpUrl.Builder()
                                    .scheme(baseUrl.scheme)
                                    .host(baseUrl.host)
                                    .port(baseUrl.port)
                                    .addPathSegments(baseUrl.encodedPath.trim('/'))
                                    .addPathSegments(chain.request().url.encodedPath.trim('/'))
                                    .query(chain.request().url.query)
                                    .build())
                            .build()
                    chain.proceed(newRequest)
                } else {
                    // A header that does not parse as a URL leaves the request, header included,
                    // as it was.
                    chain.proceed(request)
                }
            }

            return chain.proceed(request)
        }

    }

}
