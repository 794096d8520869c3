/*
 * Creates an OkHttp disk cache in a subdirectory of the given parent, creating that directory when
 * needed, or returns null when no parent is given, leaving the client uncached; the default size
 * is 100 MiB.
 */
package com.allenex.syrefen.api.common

import okhttp3.Cache
import java.io.File

internal object CacheFactory {

    fun createCache(parentDirPath: File? = null,
                    dirName: String = "network-cache",
                    cacheSize: Long = 104857600L): Cache? {

        return if (parentDirPath != null) {
            val cacheDir = File(parentDirPath, dirName)
            cacheDir.mkdirs()

            Cache(cacheDir, cacheSize)
        } else {
            null
        }
    }

}
