/*
 * An OkHttp interceptor that writes one line per request, response and header through the given
 * function, and adds nothing at NONE. Levels compare by declaration order, so each level includes
 * everything the levels before it print.
 */
package com.allenex.syrefen.api.common

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request and its response through [logger]: the request and status lines at BASIC,
 * plus headers at HEADERS, plus bodies at BODY.
 */
class HttpLogger(private val level: Level, private val logger: (String) -> Unit) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)

        logger("--> ${request.method} ${request.url}")
        if (level >= Level.HEADERS) request.headers.forEach { logger("${it.first}: ${it.second}") }
        val body = request.body
        // Duplex and one-shot bodies are left unread, because writing them into the buffer would
        // use up what the call itself must send.
        if (level == Level.BODY && body != null && !body.isDuplex() && !body.isOneShot()) {
            val buffer = Buffer()
            body.writeTo(buffer)
            logger(buffer.readUtf8())
        }

        val response = chain.proceed(request)
        logger("<-- ${response.code} ${response.message} ${response.request.url}")
        if (level >= Level.HEADERS) response.headers.forEach { logger("${it.first}: ${it.second}") }
        if (level == Level.BODY) {
            // peekBody copies at most 64 KiB without consuming the body, so the caller still reads
            // the full response; a longer body is logged cut short.
            logger(response.peekBody(MAX_LOGGED_BODY).string())
        }
        return response
    }

    private companion object {
        const val MAX_LOGGED_BODY = 64L * 1024
    }
}
