package com.allenex.syrefen.api.common

import com.allenex.syrefen.api.network.ApiConfig
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

internal object HttpHeaders {

    fun createHeaders(settings: ApiConfig): (Request) -> Map<String, String> {
        return { request ->

            val headers = mutableMapOf<String, String>()

            // Accept-Language (filled from authToken, as the code stands), user id and Authorization
            // are sent only to the configured base host, so other hosts reached through X-Base-URL
            // never receive them. The check runs after the base URL rewrite. The host is read from
            // the base URL, as baseHost may carry a port.
            if (request.url.host == settings.baseUrl.toHttpUrl().host) {
                headers.putIfNotEmpty("Accept-Language", settings.authToken)
                headers.putIfNotEmpty("X-User-Id", settings.userId?.toString())
                headers.putIfNotEmpty("Authorization", settings.pushToken)
            }

            headers
        }
    }

    /**
     * Null and empty values are both skipped, so the header is then omitted rather than sent
     * blank.
     */
    private fun MutableMap<String, String>.putIfNotEmpty(name: String, value: String?) {
        if (value != null && value.isNotEmpty()) {
            put(name, value)
        }
    }

}
