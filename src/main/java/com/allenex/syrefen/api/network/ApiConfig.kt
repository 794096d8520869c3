/*
 * Holds API connection settings: baseUrl joins scheme and host and always ends with '/'; session
 * tokens and user id are mutable.
 */
package com.allenex.syrefen.api.network

import java.io.File

class ApiConfig(val version: String, private val scheme: String, val baseHost: String, val cacheDir: File?) {

    val baseUrl = "$scheme://$baseHost".let { if (it.endsWith('/')) it else "$it/" }

    var authToken: String? = null

    var userId: Long? = null

    var pushToken: String? = null
}
